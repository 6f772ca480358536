/*
 * Adapts a B_2 state to J0.V_2 by reading its current layout on every call. It reports the
 * viewport length (low half of e() when vertical, high half otherwise) and the offset -f + d. It
 * also gives the position of the item at state.l() via F_2.a and scrolls through state.e. Finally,
 * it builds an R1.d_2 whose argument order depends on the flipped flag.
 */
package K0;

import B0.n0_2;

import C0.k0_2;

import J0.V_2;

public final class f_2 implements V_2 {
    public final B_2 a;
    public final boolean b;

    public f_2(B_2 state, boolean flipped) {
        this.a = state;
        this.b = flipped;
    }

    @Override // J0.V_2
    public final int a() {
        B_2 state = this.a;
        return (int) (state.k().e == k0_2.Vertical ? state.k().e() & 4294967295L : state.k().e() >> 32);
    }

    @Override // J0.V_2
    public final float b() {
        return io.sentry.config.a_2.i(this.a);
    }

    @Override // J0.V_2
    public final int c() {
        B_2 state = this.a;
        return (-state.k().f) + state.k().d;
    }

    @Override // J0.V_2
    public final float d() {
        B_2 state = this.a;
        return F_2.a(state.k(), state.l());
    }

    @Override // J0.V_2
    public final Object e(int index, F.w_2 continuation) {
        B_2 state = this.a;
        F.w_2 block = new F.w_2(state, index, null, 2);
        Object e = state.e(n0_2.Default, block, continuation);
        eg.a_2 suspended = eg.a_2.COROUTINE_SUSPENDED;
        Zf.A_2 unit = Zf.A_2.a;
        // Any result that is not the suspended marker is replaced with Zf.A_2.a. Callers therefore
        // see either the marker, meaning the work continues later, or unit.
        if (e != suspended) {
            e = unit;
        }
        if (e == suspended) {
            return e;
        }
        return unit;
    }

    @Override // J0.V_2
    public final R1.d_2 f() {
        // With flipped set, the count goes first; otherwise it goes second. Example: a count of 5
        // gives (5, 1) or (1, 5).
        if (this.b) {
            return new R1.d_2(this.a.l(), 1);
        }
        return new R1.d_2(1, this.a.l());
    }
}
