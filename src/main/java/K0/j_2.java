/*
 * Wraps another C0.c_2 and snaps the value it proposes to a multiple of the size n(), measured
 * from the state's current offset f. A right-to-left horizontal layout measures the offset from
 * the other side. The flag state.D can shift the result by one size.
 */
package K0;

import C0.k0_2;

import U0.j0_2;

import w0.q0_2;

public final class j_2 implements C0.c_2 {
    public final f2.l_2 d;
    public final B_2 b_2;
    public final C0.c_2 c;

    public j_2(B_2 state, C0.c_2 snapOffset, f2.l_2 layoutDirection) {
        this.b_2 = state;
        this.c = snapOffset;
        this.d = layoutDirection;
    }

    @Override  // C0.c_2
    public final float a(float min, float velocity, float max) {
        B_2 state = this.b_2;
        j0_2 flag = state.D;
        float a = this.c.a(min, velocity, max);
        int crossed = 0;
        // crossed is set when min + velocity passes max for a positive min, or is at most 1
        // otherwise.
        if (min > 0.0f) {
            if (min + velocity > max) {
                crossed = 1;
            }
        } else {
            Object marker = q0_2.a;
            if (min + velocity <= 1) {
                crossed = 1;
            }
        }
        float abs = Math.abs(a);
        f2.l_2 direction = this.d;
        // When the inner result is zero or crossed stayed 0, only the current offset decides. An
        // offset within 1e-6 of zero returns 0. Otherwise the offset is negated, shifted by n()
        // depending on state.D, and clamped to [-max, max].
        if (abs == 0.0f || crossed == 0) {
            if (Math.abs(state.f) < 1.0E-6) {
                return 0.0f;
            }
            f2.l_2 rtl = f2.l_2.Rtl;
            int currentOffset;
            // For right-to-left horizontal layouts the offset is n() - f. For example, n() 400 and
            // f 100 give 300.
            if (direction == rtl && state.k().e == k0_2.Horizontal) {
                int negated = -state.f;
                currentOffset = state.n() + negated;
            } else {
                currentOffset = state.f;
            }
            float target = currentOffset * -1.0f;
            if (direction == rtl && state.k().e == k0_2.Horizontal) {
                // The flag is read inverted here, so right-to-left horizontal layouts shift when
                // state.D is false.
                if (!(Boolean) flag.getValue()) {
                    target += (float) state.n();
                }
            } else if ((Boolean) flag.getValue()) {
                target += (float) state.n();
            }
            return T6.b.Q(target, -max, max);
        }
        int currentOffset;
        if (direction == f2.l_2.Rtl && state.k().e == k0_2.Horizontal) {
            int negated = -state.f;
            currentOffset = state.n() + negated;
        } else {
            currentOffset = state.f;
        }
        float target;
        // Step in whole page sizes until the target passes the proposed offset.
        for (target = (float) currentOffset * -1; a > 0.0f && target < a; target += (float) state.n()) {
        }
        for (; a < 0.0f && target > a; target -= (float) state.n()) {
        }
        return target;
    }
}
