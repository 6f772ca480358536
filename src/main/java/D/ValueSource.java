package D;

/**
 * Declares one supplier of an int value, read through getValue.
 */
public interface ValueSource {
    int getValue();
}
