/*
 * Returns integers read from a B_2 state, chosen by kind. Kinds 0 and 1, and kinds above 3, give
 * state.l(). Kind 2 gives a current value from state.r or state.d.Y. Kind 3 picks a target value
 * and maps it through state.j.
 */
package K0;

import U0.f0_2;

import U0.g0_2;

import kotlin.jvm.functions.Function0;

public final class d_2 implements Function0 {
    public final B_2 y;
    public final int x;

    public d_2(B_2 state, int kind) {
        this.x = kind;
        this.y = state;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.x) {
            case 0:
                return Integer.valueOf(this.y.l());
            case 1:
                return Integer.valueOf(this.y.l());
            case 2: {
                B_2 state = this.y;
                // While state.k.a() is true, the value comes from state.r. Otherwise it comes from
                // state.d.Y.
                if (state.k.a()) {
                    return Integer.valueOf(state.r.j());
                }
                return Integer.valueOf(((g0_2) state.d.Y).j());
            }
            case 3: {
                B_2 state = this.y;
                g0_2 target = state.q;
                boolean inProgress = state.k.a();
                F8.l_2 scrollPosition = state.d;
                int page;
                if (!inProgress) {
                    page = ((g0_2) scrollPosition.Y).j();
                } else {
                    // While state.k.a() is true, a stored target other than -1 wins. Failing that,
                    // the fraction is compared with a threshold: the smaller of state.n.P(F_2.a)
                    // and half of m(), divided by m(). Example: if P gives 150 and m() is 400, the
                    // threshold is 150 / 400 = 0.375. Reaching the threshold picks state.e, or
                    // state.e + 1 when state.D is true. Otherwise state.d.Y is used.
                    page = target.j() != -1 ? target.j()
                            : Math.abs(((f0_2) scrollPosition.Z).j()) >= Math.abs(Math.min(state.n.P(F_2.a), state.m() / 2.0f) / state.m())
                            ? ((Boolean) state.D.getValue()).booleanValue() ? state.e + 1 : state.e : ((g0_2) scrollPosition.Y).j();
                }
                return Integer.valueOf(state.j(page));
            }
            default:
                return Integer.valueOf(this.y.l());
        }
    }
}
