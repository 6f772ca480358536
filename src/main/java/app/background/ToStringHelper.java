package app.background;

/**
 * Small helpers that generated toString and hashCode methods share.
 */
public final class ToStringHelper {
    private ToStringHelper() {
    }

    /** prefix, then the number, then suffix. */
    public static String concat(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    /** Appends the last value and the closing character, and returns the text. */
    public static String appendAndFinish(StringBuilder builder, boolean value, char end) {
        return builder.append(value).append(end).toString();
    }

    /** Appends the last value and the closing character, and returns the text. */
    public static String appendLast(StringBuilder builder, float value, char end) {
        return builder.append(value).append(end).toString();
    }

    /** Adds the value's hash to hash and multiplies the sum by multiplier. */
    public static int combineHash(int hash, float value, int multiplier) {
        return (hash + Float.hashCode(value)) * multiplier;
    }

    /** Adds the value's hash to hash and multiplies the sum by multiplier. */
    public static int hashInt(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }
}
