/*
 * Shared default metrics: six zero doubles and two -1 integers.
 */
package ui2;

import events.KeyboardMetrics;

public abstract class KeyboardDefaults {
    public static final KeyboardMetrics defaultConfig = new KeyboardMetrics(0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, -1, -1);
}
