/*
 * Exposes counts and indices from a B_2 state, reading the layout info afresh on each call.
 */
package K0;

public final class i_2 implements J0.t_2 {
    public final B_2 a;

    public i_2(B_2 state) {
        this.a = state;
    }

    @Override  // J0.t_2
    public final int a() {
        return this.a.l();
    }

    @Override  // J0.t_2
    public final int b() {
        B_2 state = this.a;
        // The index from ag.o.D0 of layout list a is capped at state.l() - 1.
        return Math.min(state.l() - 1, ((g_2) ag.o.D0(state.k().a)).a);
    }

    @Override  // J0.t_2
    public final int c() {
        B_2 state = this.a;
        if (state.k().a.size() == 0) {
            return 0;
        }
        // The value from ed.a_2.q is divided by b + c, with a floor of 1. Example: 900 / 420 gives
        // 2, and 300 / 420 gives 0, which becomes 1. A zero divisor returns 1 instead of dividing.
        int q = ed.a_2.q(state.k());
        int itemsCount = state.k().b + state.k().c;
        if (itemsCount != 0) {
            return Math.max(1, q / itemsCount);
        }
        return 1;
    }

    @Override  // J0.t_2
    public final boolean d() {
        return true ^ this.a.k().a.isEmpty();
    }

    @Override  // J0.t_2
    public final int e() {
        // A negative state.e is reported as 0.
        return Math.max(0, this.a.e);
    }
}
