/*
 * Two static keys, each built once in the static initializer by the same call.
 */
package app.bridge2;

public abstract class CameraKeys {
    public static final Ag.b primaryKey;


    public static final Ag.b secondaryKey;

    static {
        primaryKey = Ra.g_2.c(0);
        secondaryKey = Ra.g_2.c(0);
    }
}
