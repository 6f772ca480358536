/*
 * Builds a close button: unless the scope asks to skip, it applies style and the color callback to
 * k1.i_2.a through B0.s_2.i, tags the result ZUIEndConversationMenuCloseButtonTag and hands it,
 * with the same callback, to R0.A0_2.f, whose content is a CloseIconLambda.
 */
package app.chat.menu;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CloseButtonLambda implements Function2 {
    public final Function0 color;
    public final E0.j_2 style;
    public final float padding;
    public final long modifier;
    public CloseButtonLambda(Function0 modifier, E0.j_2 style, float padding, long color) { this.color = modifier; this.style = style; this.padding = padding; this.modifier = color; }
    /**
     * The icon lambda gets padding and the long held in this.modifier; when (b & 3) == 2 and A()
     * returns true, only R() is called and nothing is built.
     */
    @Override public final Object invoke(Object params, Object fontSize) { U0.G_2 composer; U0.l_2 scope = (U0.l_2) params; int b = ((Number) fontSize).intValue(); if ((b & 3) == 2 && (composer = (U0.G_2) scope).A()) { composer.R(); } else { k1.i_2 modifier = k1.i_2.a; Function0 startOffset = color; k1.l_2 toScope = B0.s_2.i(modifier, style, null, false, null, startOffset, 28); float innerOffset = padding; long borderColor = this.modifier; k1.l_2 black = L1.I_2.w(toScope, "ZUIEndConversationMenuCloseButtonTag"); Function2 invoke = new CloseIconLambda(borderColor, innerOffset); R0.A0_2.f(startOffset, black, false, null, null, e1.i_2.d(-258077776, invoke, scope), scope, 1572864, 60); } return Zf.A_2.a; }
}
