/*
 * Captures fourteen arguments. When invoked with a composer and a flags value, it forwards all of
 * them to a static helper and returns Zf.A_2.a. The captured changed value gets its lowest bit set
 * first, and it and defaults both pass through U0.f_2.E.
 */
package K0;

import C0.k0_2;

import G0.X_2;

import kotlin.jvm.functions.Function2;

public final class e_2 implements Function2 {
    public final boolean Z;
    public final k1.l_2 x;
    public final B_2 y;
    public final X_2 X;
    public final D0.g_2 Y;
    public final B0.n_2 v0;
    public final float w0;
    public final h_2 x0;
    public final D1.a_2 y0;
    public final k1.c_2 z0;
    public final D0.l_2 A0;
    public final e1.d_2 B0;
    public final int C0_3;
    public final int D0;

    /**
     * Each argument is stored unchanged in its own final field. The field letters do not follow
     * parameter order; for example, reverseLayout goes to Z and changed goes to C0_3.
     */
    public e_2(k1.l_2 horizontalAlignment, B_2 state, X_2 contentPadding, D0.g_2 flingBehavior, boolean reverseLayout, B0.n_2 userScrollEnabled, float pivotFraction, h_2 flashRange, D1.a_2 nestedScroll, k1.c_2 verticalAlignment, D0.l_2 content, e1.d_2 adjust, int changed, int defaults) {
        k0_2 instrumentationProvider;
        instrumentationProvider = k0_2.Vertical;
        this.x = horizontalAlignment;
        this.y = state;
        this.X = contentPadding;
        this.Y = flingBehavior;
        this.Z = reverseLayout;
        this.v0 = userScrollEnabled;
        this.w0 = pivotFraction;
        this.x0 = flashRange;
        this.y0 = nestedScroll;
        this.z0 = verticalAlignment;
        this.A0 = content;
        this.B0 = adjust;
        this.C0_3 = changed;
        this.D0 = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object flags) {
        k0_2 reason = k0_2.Vertical;
        // composer must be a U0.l_2 and flags must be an Integer, otherwise the casts throw
        // ClassCastException. The flags value itself is not passed on.
        U0.l_2 composer2 = (U0.l_2) composer;
        ((Integer) flags).getClass();
        int i = this.C0_3;
        // i | 1 forces the lowest bit of the changed value on before conversion; for example, 6
        // becomes 7 and 7 stays 7.
        com.facebook.react.uimanager.x_2.b(this.x, this.y, this.X, this.Y, this.Z, this.v0, this.w0, this.x0, this.y0, this.z0, this.A0, this.B0, composer2, U0.f_2.E(i | 1), U0.f_2.E(this.D0));
        return Zf.A_2.a;
    }
}
