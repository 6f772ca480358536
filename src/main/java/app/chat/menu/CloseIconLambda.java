/*
 * Draws the close icon: unless skipped, it passes the close drawable, the close string resource, a
 * modifier padded by padding and tagged ZUIEndConversationMenuCloseIconTag, and the long in
 * modifier to R0.Q_2.a.
 */
package app.chat.menu;

import app.chat.ui.ComposeChatUtils;

import be.alvirel.mobileappclient.R;
import kotlin.jvm.functions.Function2;

public final class CloseIconLambda implements Function2 {
    public final float padding;
    public final long modifier;
    public CloseIconLambda(long padding, float modifier) { this.padding = modifier; this.modifier = padding; }
    /**
     * Skips, calling only R(), when (a & 3) == 2 and A() returns true.
     */
    @Override public final Object invoke(Object params, Object fontSize) { U0.G_2 composer; U0.l_2 scope = (U0.l_2) params; int a = ((Number) fontSize).intValue(); if ((a & 3) == 2 && (composer = (U0.G_2) scope).A()) { composer.R(); } else { R0.Q_2.a(T6.b.i0(R.drawable.zuia_ic_end_conversation_close, scope, 0), ComposeChatUtils.getResString(scope, R.string.zuia_end_conversation_menu_close), L1.I_2.w(androidx.compose.foundation.layout.b.f(k1.i_2.a, padding), "ZUIEndConversationMenuCloseIconTag"), modifier, scope, 0); } return Zf.A_2.a; }
}
