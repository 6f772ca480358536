/*
 * Function2 whose behaviour is chosen by index; the six shared instances use indexes 0 through 5.
 * Indexes 0-4 take a U0.l_2 scope and an int, call the composer's O, call R when O returns false,
 * and return A_2.a. Index 5 builds a G0.S_2 from G0.s_2.f(composer).l and 48 between composer W
 * and p(false), and returns that object instead of the unit.
 */
package app.theme;

import java.util.WeakHashMap;

import kotlin.jvm.functions.Function2;

import Zf.A_2;

public final class SlotLambda implements Function2 {
    public static final SlotLambda headerSlot = new SlotLambda(0);
    public static final SlotLambda bodySlot = new SlotLambda(1);
    public static final SlotLambda footerSlot = new SlotLambda(2);
    public static final SlotLambda actionSlot = new SlotLambda(3);
    public static final SlotLambda iconSlot = new SlotLambda(4);
    public static final SlotLambda fabSlot = new SlotLambda(5);
    /**
     * Selects the switch branch in invoke; any value other than 0-4 takes the default branch.
     */
    public final int index;

    public SlotLambda(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        A_2 unit = A_2.a;
        boolean z = false;
        switch (this.index) {
            case 0:
                U0.l_2 composeScope = (U0.l_2) obj;
                int intValue = ((Number) obj2).intValue();
                // z becomes true unless the low two bits of the int are exactly 2: for example 6
                // (binary 110) has low bits 10, so z stays false, while 7 gives 11 and z becomes
                // true.
                if ((intValue & 3) != 2) {
                    z = true;
                }
                // O receives the lowest bit and z; when it returns false R is called, and in
                // either case the branch does no further work.
                if (!((U0.G_2) composeScope).O(intValue & 1, z)) {
                    U0.G_2 composer = (U0.G_2) composeScope;
                    composer.R();
                    break;
                }
                break;
            case 1:
                U0.l_2 composeScope2 = (U0.l_2) obj;
                int intValue2 = ((Number) obj2).intValue();
                if ((intValue2 & 3) != 2) {
                    z = true;
                }
                if (!((U0.G_2) composeScope2).O(intValue2 & 1, z)) {
                    U0.G_2 composer2 = (U0.G_2) composeScope2;
                    composer2.R();
                    break;
                }
                break;
            case 2:
                U0.l_2 composeScope3 = (U0.l_2) obj;
                int intValue3 = ((Number) obj2).intValue();
                if ((intValue3 & 3) != 2) {
                    z = true;
                }
                if (!((U0.G_2) composeScope3).O(intValue3 & 1, z)) {
                    U0.G_2 composer3 = (U0.G_2) composeScope3;
                    composer3.R();
                    break;
                }
                break;
            case 3:
                U0.l_2 composeScope4 = (U0.l_2) obj;
                int intValue4 = ((Number) obj2).intValue();
                if ((intValue4 & 3) != 2) {
                    z = true;
                }
                if (!((U0.G_2) composeScope4).O(intValue4 & 1, z)) {
                    U0.G_2 composer4 = (U0.G_2) composeScope4;
                    composer4.R();
                    break;
                }
                break;
            case 4:
                U0.l_2 composeScope5 = (U0.l_2) obj;
                int intValue5 = ((Number) obj2).intValue();
                if ((intValue5 & 3) != 2) {
                    z = true;
                }
                if (!((U0.G_2) composeScope5).O(intValue5 & 1, z)) {
                    U0.G_2 composer5 = (U0.G_2) composeScope5;
                    composer5.R();
                    break;
                }
                break;
            // Index 5 and any index outside 0-4 land here; unlike the other branches it returns
            // the G0.S_2 rather than A_2.a.
            default:
                U0.G_2 composer6 = (U0.G_2) ((U0.l_2) obj);
                ((Number) obj2).intValue();
                composer6.W(-511854661);
                R0.p_2 defaults = R0.p_2.a;
                WeakHashMap holders = G0.v0_2.x;
                G0.S_2 insets = new G0.S_2(G0.s_2.f(composer6).l, 48);
                // Closes the work opened by W on the only path out of this branch.
                composer6.p(false);
                return insets;
        }
        return unit;
    }
}
