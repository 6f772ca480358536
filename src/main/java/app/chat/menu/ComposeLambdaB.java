/*
 * Wraps JsonDateUtils.MenuContentComposable as a two-argument function: invoke forwards the five
 * stored long values, both callbacks and the modifier in constructor order, then the scope and a
 * value from U0.f_2.E.
 */
package app.chat.menu;

import app.helpers.JsonDateUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeLambdaB implements Function2 {
    public final Function0 onClick;
    public final k1.l_2 modifier;
    public final long endColor;
    public final Function0 onLongClick;
    public final long shadowColor;
    public final long startColor;
    public final long startOffset;
    public final long endOffset;
    public ComposeLambdaB(long endColor, long startOffset, long endOffset, long shadowColor, long startColor, Function0 onClick, Function0 onLongClick, k1.l_2 modifier, int color) { this.endColor = endColor; this.startOffset = startOffset; this.endOffset = endOffset; this.shadowColor = shadowColor; this.startColor = startColor; this.onClick = onClick; this.onLongClick = onLongClick; this.modifier = modifier; }
    /**
     * The last argument is always U0.f_2.E of the same fixed constant, independent of the second
     * invoke argument, which must still be an Integer or the cast throws; a null there fails on
     * intValue().
     */
    @Override public final Object invoke(Object params, Object fontSize) { U0.l_2 scope = (U0.l_2) params; Integer fontSize2 = (Integer) fontSize; fontSize2.intValue(); int id = U0.f_2.E(102432769); JsonDateUtils.MenuContentComposable(endColor, startOffset, endOffset, shadowColor, startColor, onClick, onLongClick, modifier, scope, id); return Zf.A_2.a; }
}
