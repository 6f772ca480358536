/*
 * Captures every argument of one linkified-text call so it can be replayed later as a two-argument
 * function of a composition scope and a flags value. The constructor sets all fields once. invoke
 * casts the scope, checks the flags argument, and builds its own change mask. It then forwards the
 * stored fields, the scope and that mask to AbstractTextDecoder.LinkifiedText and returns Unit.
 * Every replay therefore draws the same text, colors, callbacks and layout limits.
 */
package app.functions;

import composeruntime.ComposeScope;
import composeruntime.EffectRunner;

import uitext.TextStyleSpec;

import lang.Unit;

import app.text.linkify.AbstractTextDecoder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import uimodifier.ElementModifier;

public final class LinkifiedTextComposable implements Function2 {
    public final String text;
    public final String description;
    public final long firstValue;
    public final long secondValue;
    public final boolean linkify;
    public final boolean selectable;
    public final Function1 onLinkClick;
    public final ElementModifier modifier;
    public final Integer maxLines;
    public final Integer minLines;
    public final TextStyleSpec style;
    public final boolean softWrap;
    public final int overflow;
    public final int maxLength;
    public final Function1 onTextLayout;
    public final Function0 onLongClick;

    public LinkifiedTextComposable(String text, String description, long firstValue, long secondValue, boolean linkify, boolean selectable, Function1 onLinkClick, ElementModifier modifier, Integer maxLines, Integer minLines, TextStyleSpec style, boolean softWrap, int overflow, int maxLength, Function1 onTextLayout, Function0 onLongClick, int flags) {
        this.text = text;
        this.description = description;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.linkify = linkify;
        this.selectable = selectable;
        this.onLinkClick = onLinkClick;
        this.modifier = modifier;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.style = style;
        this.softWrap = softWrap;
        this.overflow = overflow;
        this.maxLength = maxLength;
        this.onTextLayout = onTextLayout;
        this.onLongClick = onLongClick;
    }

    @Override
    public final Object invoke(Object scopeCandidate, Object flagsValue) {
        // The cast throws ClassCastException if the caller passes anything other than a
        // ComposeScope.
        ComposeScope composer = (ComposeScope) scopeCandidate;
        // Fails fast when the flags argument is null.
        ((Integer) flagsValue).getClass();
        // The mask comes from the constant 1 alone; flagsValue only has to be a non-null Integer
        // to get past the check above.
        int changedMask = EffectRunner.changedFlags(1);
        // The arguments follow the constructor's field order, so a new parameter must go in the
        // same position in both places.
        AbstractTextDecoder.LinkifiedText(text, description, firstValue, secondValue, linkify, selectable, onLinkClick, modifier, maxLines, minLines, style, softWrap, overflow, maxLength, onTextLayout, onLongClick, composer, changedMask);
        return Unit.INSTANCE;
    }
}
