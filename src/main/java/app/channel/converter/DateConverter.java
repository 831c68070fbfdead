package app.channel.converter;

import java.util.Date;

/**
 * Room type converter: a Date is stored as its epoch milliseconds.
 */
public final class DateConverter {

    public Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
