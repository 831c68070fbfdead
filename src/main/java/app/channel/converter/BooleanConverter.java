package app.channel.converter;

/**
 * Room type converter: a boolean is stored as 1 or 0.
 */
public final class BooleanConverter {

    public int toInt(boolean value) {
        return value ? 1 : 0;
    }

    public boolean toBoolean(int value) {
        return value != 0;
    }
}
