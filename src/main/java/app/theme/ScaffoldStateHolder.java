/*
 * Holds a w0.I_2 created with Boolean.FALSE and a B0.s0_2 scope. hide writes FALSE to the c state,
 * isVisible reports true if either the b or the c state is true, and show runs a suspending block
 * through Eg.C_2.l.
 */
package app.theme;

import eg.a_2;

import fg.j_2;

import Zf.A_2;

public final class ScaffoldStateHolder {
    public Eg.l_2 snackbarJob;
    public final B0.s0_2 scope;
    public final w0.I_2 visibility;

    public ScaffoldStateHolder(B0.s0_2 scope) {
        this.scope = scope;
        this.visibility = new w0.I_2(Boolean.FALSE);
    }

    public final void hide() {
        this.visibility.c.setValue(Boolean.FALSE);
    }

    public final boolean isVisible() {
        w0.I_2 visibility = this.visibility;
        // Both states are checked, so right after hide this can still return true while b is true.
        return ((Boolean) visibility.b.getValue()).booleanValue() || ((Boolean) visibility.c.getValue()).booleanValue();
    }

    public final Object show(B0.n0_2 mode, j_2 continuation) {
        B0.s0_2 scope = this.scope;
        Object show = Eg.C_2.l(new B0.q0_2(mode, scope, new F.n0_2(this, new F.p0_2(this, null, 3), mode, null, 4), null), continuation);
        // COROUTINE_SUSPENDED is passed back unchanged so the caller suspends; any other result is
        // replaced with A_2.a.
        if (show == a_2.COROUTINE_SUSPENDED) {
            return show;
        }
        return A_2.a;
    }
}
