/*
 * Holds one shared e1.d_2 built from SlotLambda.headerSlot, false and a fixed int.
 */
package app.theme;

public abstract class DefaultStyleHolder {
    public static final e1.d_2 defaultStyle = new e1.d_2(SlotLambda.headerSlot, false, -91331245);
}
