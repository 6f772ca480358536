/*
 * Forwards invoke to JsonDateUtils.MenuSectionComposable with the stored color, onClick callback,
 * float fontSize and modifier.
 */
package app.chat.menu;

import app.helpers.JsonDateUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeLambdaD implements Function2 {
    public final long color;
    public final Function0 onClick;
    public final float fontSize;
    public final k1.l_2 modifier;
    public final int font;
    public ComposeLambdaD(long color, Function0 onClick, float fontSize, k1.l_2 modifier, int fontSize2) { this.color = color; this.onClick = onClick; this.fontSize = fontSize; this.modifier = modifier; this.font = fontSize2; }
    /**
     * this.fontSize is needed because the parameter fontSize shadows the field; font is ORed with
     * 1 before U0.f_2.E, so 4 becomes 5 and 5 stays 5.
     */
    @Override public final Object invoke(Object params, Object fontSize) { U0.l_2 scope = (U0.l_2) params; Integer fontSize2 = (Integer) fontSize; fontSize2.intValue(); int changed = U0.f_2.E(font | 1); JsonDateUtils.MenuSectionComposable(color, onClick, this.fontSize, modifier, scope, changed); return Zf.A_2.a; }
}
