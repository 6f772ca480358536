/*
 * Builds an A3.A_2 holding one entry of count items, keyed by an l_2 made from the key function
 * and the item provider. The same object is returned from every i() call.
 */
package K0;

import kotlin.jvm.functions.Function1;

public final class p_2 extends J0.p_2 {
    public final A3.A_2 c;
    public final Function1 b;

    public p_2(og.d_2 itemProvider, Function1 function1, int count) {
        this.b = function1;
        A3.A_2 intervals = new A3.A_2(5, (byte) 0);
        intervals.a(count, new l_2(function1, itemProvider));
        this.c = intervals;
    }

    @Override  // J0.p_2
    public final A3.A_2 i() {
        return this.c;
    }
}
