/*
 * Nested-scroll callbacks tied to a B_2 state. Each packed long carries x float bits in its high
 * 32 bits and y float bits in its low 32 bits. Before a scroll from source 1, the state may
 * consume part of the x delta while its fraction is away from zero. After a scroll from source 2,
 * leftover x cancels it. After a fling, a transformed copy of the available velocity is returned.
 */
package K0;

import C0.k0_2;

import U0.f0_2;

import java.util.concurrent.CancellationException;

public final class a_2 implements D1.a_2 {
    public final B_2 x;

    public a_2(B_2 state) {
        k0_2 reason = k0_2.Vertical;
        this.x = state;
    }

    @Override
    public final Object onPostFling_RZ2iAVY(long consumed, long available, dg.c_2 continuation) {
        k0_2 reason = k0_2.Vertical;
        k0_2 reason2 = k0_2.Vertical;
        // Returns available passed through f2.p_2.a with the arguments 1, 0 and 0, boxed in a new
        // f2.p_2, and returns immediately.
        return new f2.p_2(f2.p_2.a(available, 1, 0.0f, 0.0f));
    }

    @Override
    public final long onPostScroll_DzOQY0M(long consumed, long available, int source) {
        // When source 2 leaves a nonzero x delta, CancellationException ends that scroll. Every
        // other case consumes nothing and returns 0L.
        if (source == 2) {
            k0_2 layoutOrientation = k0_2.Vertical;
            if (Float.intBitsToFloat((int) (available >> 32)) != 0.0f) {
                throw new CancellationException("Scroll cancelled");
            }
        }
        return 0L;
    }

    @Override
    public final long onPreScroll_OzD1aCk(long available, int source) {
        k0_2 reason = k0_2.Vertical;
        B_2 state = this.x;
        F8.l_2 scrollPosition = state.d;
        // Only source 1 is handled, and only while the fraction read from scrollPosition.Z is
        // beyond 1e-6 in magnitude. Otherwise nothing is consumed.
        if (source == 1 && Math.abs(((f0_2) scrollPosition.Z).j()) > 1.0E-6d) {
            int availableX = (int) (available >> 32);
            if (Math.abs(Float.intBitsToFloat(availableX)) > 0.0f) {
                t_2 layoutInfo = state.k();
                // min is the fraction in pixels (fraction times state.m()), and max lies one b + c
                // step toward zero from it. The swap keeps min below max when the fraction is
                // positive. Example: fraction 0.25, m() 400, b + c 420 gives min 100 and max -320,
                // which swap to -320 and 100.
                float min = ((f0_2) scrollPosition.Z).j() * state.m();
                float max = (layoutInfo.b + layoutInfo.c) * -Math.signum(((f0_2) scrollPosition.Z).j()) + min;
                if (((f0_2) scrollPosition.Z).j() > 0.0f) {
                    float swap = min;
                    min = max;
                    max = swap;
                }
                // The x delta is clamped into [min, max], negated, and passed to state.k.d. That
                // call's result, negated again, becomes the consumed x, paired with the original
                // y.
                float value2 = -T6.b.Q(Float.intBitsToFloat(availableX), min, max);
                float sign = -state.k.d(value2);
                k0_2 reason2 = k0_2.Vertical;
                return q1.a_2.a(sign, Float.intBitsToFloat((int) (available & 4294967295L)));
            }
        }
        return 0L;
    }
}
