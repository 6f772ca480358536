/*
 * Fills, once during class initialization, an int table indexed by si.a_2 ordinal: ordinals 0, 2
 * and 3 map to cases 1, 2 and 3 and the rest stay 0.
 */
package app.chat2;

// Ordinal-to-case tables for switches over si.a_2 and LoadState.
public abstract class SwitchMapHolder {
    public static final int[] $SwitchMap$si$a_2;

    static {
        // Each write sits in its own try, so a NoSuchFieldError skips just that entry.
        int[] statusCases = new int[si.a_2.values().length];
        try {
            statusCases[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            si.a_2 status = si.a_2.DISCONNECTED;
            statusCases[2] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            si.a_2 status = si.a_2.DISCONNECTED;
            statusCases[3] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$si$a_2 = statusCases;
        // The LoadState table maps ordinal 1 to 1 and ordinal 3 to 2, leaving the other entries 0.
        int[] stateCases = new int[LoadState.values().length];
        try {
            stateCases[1] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            LoadState state = LoadState.IDLE;
            stateCases[3] = 2;
        } catch (NoSuchFieldError ignored) {}
    }
}
