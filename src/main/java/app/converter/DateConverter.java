/*
 * Two static conversions between Date and epoch milliseconds, with null passed through both ways;
 * 0 maps to the epoch itself.
 */
package app.converter;

import java.util.Date;

/**
 * Stores dates as milliseconds since the epoch. Both directions keep null as null.
 */
public class DateConverter {

    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }
}
