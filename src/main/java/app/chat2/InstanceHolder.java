package app.chat2;

/**
 * Empty final class whose one declared member is the shared INSTANCE.
 */
public final class InstanceHolder {
    public static final InstanceHolder INSTANCE = new InstanceHolder();
}
