/*
 * Holds shared constants, including a default t_2 built from zeros, an empty D_2 result and a
 * unit-density E_2. It also computes a non-negative position for an item index from a t_2.
 */
package K0;

import C0.k0_2;

public abstract class F_2 {
    public static final float a;
    public static final E_2 b_2;
    public static final t_2 c;

    static {
        a = 56;
        b_2 = new E_2();
        k0_2 orientation = k0_2.Vertical;
        D_2 emptyResult = new D_2();
        Jg.d_2 scope = Eg.C_2.c(dg.i_2.x);
        long constraints = f2.b.b(0, 0, 15);
        c = new t_2(0, 0, 0, 0, 0, 0, D0.l_2.a, emptyResult, scope, b_2, constraints);
    }

    public static final long a(t_2 state, int index) {
        // The index is multiplied by the step c + b, then f is subtracted, d is added and c is
        // subtracted. Example: index 3, c 10, b 100, f 0, d 0 gives 3 * 110 - 10 = 320.
        long local = (long) index * (state.c + state.b) + -state.f + state.d - state.c;
        k0_2 layoutOrientation = state.e;
        k0_2 layoutOrientation2 = k0_2.Horizontal;
        long length = state.e();
        // Main-axis size is the high half for horizontal layouts, the low half otherwise.
        int size = (int) (layoutOrientation == layoutOrientation2 ? length >> 32 : length & 4294967295L);
        state.n.getClass();
        long local2 = local - (size - T6.b.R(0, 0, size));
        // A negative result is clamped to 0, so callers never get a position below zero.
        if (local2 < 0L) {
            return 0L;
        }
        return local2;
    }
}
