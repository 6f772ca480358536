/*
 * Captures thirteen arguments. When invoked with a composer, it passes them to da.a_2.a in
 * constructor order, along with the changed value with its lowest bit set and converted by
 * U0.f_2.E. It then returns Zf.A_2.a.
 */
package K0;

import G0.X_2;

import kotlin.jvm.functions.Function2;

public final class m_2 implements Function2 {
    public final B0.n_2 A0;
    public final X_2 X;
    public final boolean x0;
    public final k1.l_2 y;
    public final int C0;
    public final B_2 x;
    public final h_2 Y;
    public final float Z;
    public final D1.a_2 y0;
    public final k1.c_2 v0;
    public final D0.g_2 w0;
    public final D0.l_2 z0;
    public final e1.d_2 B0;

    /**
     * Every argument is kept unchanged in a final field. The call in invoke reads these fields
     * back in the same order as the parameters.
     */
    public m_2(B_2 state, k1.l_2 horizontalAlignment, X_2 contentPadding, h_2 flashRange, float pivotFraction, k1.c_2 verticalAlignment, D0.g_2 flingBehavior, boolean reverseLayout, D1.a_2 nestedScroll, D0.l_2 content, B0.n_2 userScrollEnabled, e1.d_2 adjust, int changed) {
        this.x = state;
        this.y = horizontalAlignment;
        this.X = contentPadding;
        this.Y = flashRange;
        this.Z = pivotFraction;
        this.v0 = verticalAlignment;
        this.w0 = flingBehavior;
        this.x0 = reverseLayout;
        this.y0 = nestedScroll;
        this.z0 = content;
        this.A0 = userScrollEnabled;
        this.B0 = adjust;
        this.C0 = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object flags) {
        U0.l_2 composer2 = (U0.l_2) composer;
        ((Integer) flags).getClass();
        da.a_2.a(this.x, this.y, this.X, this.Y, this.Z, this.v0, this.w0, this.x0, this.y0, this.z0, this.A0, this.B0, composer2, U0.f_2.E(this.C0 | 1));
        return Zf.A_2.a;
    }
}
