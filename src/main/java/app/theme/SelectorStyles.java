/*
 * Shares three e1.d_2 constants, each pairing a SlotLambda with false and a fixed int key.
 */
package app.theme;

public abstract class SelectorStyles {
    public static final e1.d_2 filledStyle = new e1.d_2(SlotLambda.footerSlot, false, -39202156);
    public static final e1.d_2 outlinedStyle = new e1.d_2(SlotLambda.actionSlot, false, 1582488484);
    public static final e1.d_2 textStyle;

    static {
        new e1.d_2(SlotLambda.iconSlot, false, 414328099);
        textStyle = new e1.d_2(SlotLambda.bodySlot, false, -1514016380);
    }
}
