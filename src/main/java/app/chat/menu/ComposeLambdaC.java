/*
 * Picks one of two menu text composables by kind, passing the stored color and name to either.
 */
package app.chat.menu;

import app.helpers.JsonDateUtils;

import kotlin.jvm.functions.Function2;

public final class ComposeLambdaC implements Function2 {
    public final k1.l_2 name;
    public final long color;
    public final int kind;
    public ComposeLambdaC(long color, k1.l_2 name, int color2, int kind) { this.kind = kind; this.color = color; this.name = name; }
    /**
     * Kind 0 draws MenuSubtitleComposable; any other value, e.g. 2, takes the default branch and
     * draws MenuTitleComposable, both with U0.f_2.E(1).
     */
    @Override public final Object invoke(Object params, Object fontSize) { U0.l_2 scope = (U0.l_2) params; Integer fontSize2 = (Integer) fontSize; fontSize2.intValue(); int id = this.kind; switch (id) { case 0: int sp = U0.f_2.E(1); JsonDateUtils.MenuSubtitleComposable(color, name, scope, sp); return Zf.A_2.a; default: int sp2 = U0.f_2.E(1); JsonDateUtils.MenuTitleComposable(color, name, scope, sp2); return Zf.A_2.a; } }
}
