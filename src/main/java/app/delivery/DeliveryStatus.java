/*
 * Holds a delivery timestamp and a DeliveryReason as an immutable pair built through
 * DeliveryStatusBuilder. Each reason carries a fixed integer code, exposed through CodedValue,
 * from 0 for REASON_UNKNOWN to 6 for SERVER_ERROR.
 */
package app.delivery;

import encoding.CodedValue;

public final class DeliveryStatus {

    public enum DeliveryReason implements CodedValue {

        REASON_UNKNOWN(0),
        MESSAGE_TOO_OLD(1),
        CACHE_FULL(2),
        PAYLOAD_TOO_BIG(3),
        MAX_RETRIES_REACHED(4),
        INVALID_PAYLOD(5),
        SERVER_ERROR(6);


        /**
         * getCode returns this value, which is set per constant rather than taken from the
         * ordinal, so reordering the constants keeps the codes unchanged.
         */
        private final int code;

        DeliveryReason(int code) {
            this.code = code;
        }

        @Override
        public int getCode() {
            return this.code;
        }
    }

    private final static DeliveryStatus DEFAULT_INSTANCE = builder().build();
    public static DeliveryStatusBuilder builder() { return new DeliveryStatusBuilder(); }
    private final long timestamp;
    private final DeliveryReason reason;

    DeliveryStatus(long timestamp, DeliveryReason reason) {
        this.timestamp = timestamp;
        this.reason = reason;
    }

    public long getTimestamp() {
        return this.timestamp;
    }
    public DeliveryReason getReason() {
        return this.reason;
    }

    public final static class DeliveryStatusBuilder {
        private long timestamp;
        private DeliveryReason reason;

        DeliveryStatusBuilder() {
            // A status built without calling any setter has timestamp 0 and REASON_UNKNOWN.
            this.timestamp = 0;
            this.reason = DeliveryReason.REASON_UNKNOWN;
        }

        public DeliveryStatus build() {
            return new DeliveryStatus(this.timestamp, this.reason);
        }

        public DeliveryStatusBuilder setTimestamp(long value) {
            this.timestamp = value;
            return this;
        }

        public DeliveryStatusBuilder setReason(DeliveryReason value) {
            // There is no null check, so a null reason is stored and later returned by getReason.
            this.reason = value;
            return this;
        }
    }
}
