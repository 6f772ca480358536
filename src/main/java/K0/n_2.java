/*
 * An action whose kind selects which state check to make: kinds 0 and 2 test state.b(), and every
 * other kind tests state.c(). When the check passes, it hands a new o for the state to Eg.C_2.A
 * with the captured scope and returns true. Otherwise it returns false without that call.
 */
package K0;

import kotlin.jvm.functions.Function0;

public final class n_2 implements Function0 {
    public final B_2 y;
    public final Eg.z_2 X;
    public final int x;

    public n_2(B_2 state, Eg.z_2 scope, int kind) {
        this.x = kind;
        this.y = state;
        this.X = scope;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.x) {
            case 0:
                Eg.z_2 scope = this.X;
                B_2 state = this.y;
                if (state.b()) {
                    // The o is built with variant 0 after the b() check and variant 1 after the
                    // c() check.
                    Eg.C_2.A(scope, null, null, new o(state, null, 0), 3);
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            case 1:
                Eg.z_2 scope2 = this.X;
                B_2 state2 = this.y;
                if (state2.c()) {
                    Eg.C_2.A(scope2, null, null, new o(state2, null, 1), 3);
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            case 2:
                Eg.z_2 scope3 = this.X;
                B_2 state3 = this.y;
                if (state3.b()) {
                    // Kind 2 repeats kind 0, and the default branch repeats kind 1 for every kind
                    // other than 0 to 2.
                    Eg.C_2.A(scope3, null, null, new o(state3, null, 0), 3);
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            default:
                Eg.z_2 scope4 = this.X;
                B_2 state4 = this.y;
                if (state4.c()) {
                    Eg.C_2.A(scope4, null, null, new o(state4, null, 1), 3);
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
        }
    }
}
