/*
 * Pairs a key function with an item provider, and exposes the key function through getKey().
 */
package K0;

import kotlin.jvm.functions.Function1;

public final class l_2 implements J0.v_2 {
    public final og.d_2 b;
    public final Function1 a;

    public l_2(Function1 keyFunction, og.d_2 itemProvider) {
        this.a = keyFunction;
        this.b = itemProvider;
    }

    @Override  // J0.v_2
    public final Function1 getKey() {
        return this.a;
    }
}
