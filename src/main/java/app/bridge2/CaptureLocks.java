/*
 * Static holder for a default key and two distinct Ag.c_2 instances whose field a starts at 0L.
 */
package app.bridge2;

public abstract class CaptureLocks {
    public static final Ag.b defaultKey = Ra.g_2.c(0);
    public static final Ag.c_2 lockA;
    public static final Ag.c_2 lockB;

    static {
        Ag.c_2 first = new Ag.c_2();
        first.a = 0L;
        lockA = first;
        Ag.c_2 second = new Ag.c_2();
        second.a = 0L;
        lockB = second;
    }
}
