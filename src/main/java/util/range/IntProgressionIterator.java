/*
 * Iterates an inclusive integer progression from first to last by step. A range that is empty in
 * the step's direction starts with hasNext false. nextInt stops only at exactly the stored end, so
 * last must be reachable by whole steps: 1 to 7 by 3 yields 1, 4, 7. Calling nextInt when empty or
 * finished throws NoSuchElementException, since next then equals end while hasNext is false.
 */
package util.range;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
    private final int step;
    private final int end;
    private boolean hasNext;
    private int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean hasNext = true;
        if (step > 0 ? first > last : first < last) {
            hasNext = false;
        }

        this.hasNext = hasNext;
        this.next = hasNext ? first : last;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        if (value == this.end) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }

            this.hasNext = false;
        } else {
            this.next += this.step;
        }

        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }
}
