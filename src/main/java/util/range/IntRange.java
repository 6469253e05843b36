/*
 * Closed integer range with step 1 that adds value equality, hashing and membership to
 * IntProgression. A range whose first exceeds last is empty, and all empty ranges are equal and
 * hash to -1, so 5..2 equals EMPTY. Other ranges are equal only when both ends match. For example,
 * 2..5 hashes to 2*31+5 = 67 and prints as "2..5".
 */
package util.range;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.IntProgression;

public final class IntRange extends IntProgression {

    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    private static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int end) {
        super(start, end, 1);

    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            if (!this.isEmpty() || !((IntRange)other).isEmpty()) {
                IntProgression range = (IntRange)other;
                if (this.getFirst() != range.getFirst() || this.getLast() != range.getLast()) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.isEmpty() ? -1 : this.getFirst() * 31 + this.getLast();
    }

    @Override
    public boolean isEmpty() {
        return this.getFirst() > this.getLast();
    }

    /**
     * Both bounds are inclusive, so 5 is in 2..5, and no value is in an empty range.
     */
    public boolean contains(int value) {
        return this.getFirst() <= value && value <= this.getLast();
    }

    @Override
    public String toString() {
        return this.getFirst() + ".." + this.getLast();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
