package app.core;

/**
 * Holds a single string value.
 */
public final class StringHolder {

    public final String value;

    /**
     * Stores value as given; null is accepted and kept.
     */
    public StringHolder(String value) {
        this.value = value;
    }
}
