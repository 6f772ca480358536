/*
 * Two composable content lambdas serve a TextCellView, chosen by kind. Kind 0 draws an AI
 * disclaimer whose two size arguments are the insets value scaled by the view's icon size. Any
 * other kind renders the message as linkified text. It keeps a Boolean in saveable state and
 * remembers the expand, text-layout and long-click callbacks across recompositions. It then passes
 * the view's text, colors, line limits and these callbacks to AbstractTextDecoder.LinkifiedText.
 * Both kinds skip their work when the low flag bits equal 2 and the composer permits skipping.
 */
package app.functions;

import app.background.ConfigSupplier;
import app.background.LongClickHandler;
import app.background.TextLayoutHandler;

import app.media.MediaUtils;

import app.text.linkify.AbstractTextDecoder;

import graphics.BrushDefaults;

import app.savedstate.SaveableStateKt;

import composeruntime.Composer;
import composeruntime.ComposeContext;
import composeruntime.ComposeEmptyValue;
import composeruntime.ComposerEmpty;
import composeruntime.ComposeScope;
import composeruntime.MutableState;

import lang.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import zendesk.ui.android.conversation.textcell.TextCellView;

public final class TextCellContentRenderer implements Function2 {
    public final int kind;
    public final TextCellView view;

    public TextCellContentRenderer(TextCellView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object invoke(Object scopeCandidate, Object flagsValue) {
        switch (kind) {
            case 0:
                ComposeScope composer = (ComposeScope) scopeCandidate;
                int flags = ((Number) flagsValue).intValue();
                TextCellView owner = view;
                float iconSize = owner.G0;
                MutableState insets = owner.I0;
                // Skip when nothing changed and the composer allows skipping.
                if ((flags & 3) == 2 && ((Composer) composer).getSkipping()) {
                    ((Composer) composer).skipToGroupEnd();
                } else {
                    // insets is read once per argument, and each read's value is scaled by
                    // iconSize through applyFactor to give the disclaimer's two size values.
                    BrushDefaults appearance = (BrushDefaults) insets.getValue();
                    long spacing = BrushDefaults.applyFactor(appearance.value, iconSize);
                    BrushDefaults padding = (BrushDefaults) insets.getValue();
                    MediaUtils.AiDisclaimer(spacing, BrushDefaults.applyFactor(padding.value, iconSize), null, null, null, composer, 0);
                }
                return Unit.INSTANCE;
            default:
                ComposeScope composer1 = (ComposeScope) scopeCandidate;
                int flags2 = ((Number) flagsValue).intValue();
                // Same test as kind 0: with flags 2 the low bits equal 2 and the group is skipped
                // if allowed, while flags 0 or 3 always recompose.
                if ((flags2 & 3) == 2 && ((Composer) composer1).getSkipping()) {
                    ((Composer) composer1).skipToGroupEnd();
                } else {
                    // No keys are passed, so no key change here forces the saved state to be
                    // recreated.
                    Object[] keys = new Object[0];
                    ((Composer) composer1).startReplaceGroup(1849434622);
                    Object stateInit = ((Composer) composer1).rememberedValue();
                    // rememberedValue returns this EMPTY sentinel for a slot with nothing stored
                    // yet; all four remembered slots below compare against it.
                    ComposeEmptyValue saveable = ComposerEmpty.EMPTY;
                    if (stateInit == saveable) {
                        // The initializer is built only on first composition, so later
                        // recompositions hand the same ConfigSupplier to rememberSaveable2.
                        stateInit = new ConfigSupplier(2);
                        ((Composer) composer1).updateRememberedValue(stateInit);
                    }
                    Function0 init = (Function0) stateInit;
                    ((Composer) composer1).endGroup(false);
                    // The state is read as a Boolean below, so the initializer must produce a
                    // Boolean value; 48 is passed as the change flags.
                    ComposeContext savedState = (ComposeContext) SaveableStateKt.rememberSaveable2(keys, init, composer1, 48);
                    TextCellView textCell = view;
                    String contentDescription = TextCellView.e(textCell);
                    String text = TextCellView.g(textCell);
                    // A null message text becomes the empty string, so LinkifiedText never
                    // receives null for it.
                    if (text == null) {
                        text = "";
                    }
                    long linkColor = TextCellView.f(textCell);
                    // Both color arguments come from the same getter, so the two values are always
                    // equal.
                    long accentColor = TextCellView.f(textCell);
                    boolean userText = TextCellView.b(textCell);
                    boolean expanded = (Boolean) savedState.getValue();
                    ((Composer) composer1).startReplaceGroup(5004770);
                    // The setter is rebuilt only when savedState differs or on first composition;
                    // otherwise the stored StateSetterCallback is reused and the lambda stays
                    // stable.
                    boolean expandedChanged = ((Composer) composer1).changed(savedState);
                    Object stateSetter = ((Composer) composer1).rememberedValue();
                    if (expandedChanged || stateSetter == saveable) {
                        stateSetter = new StateSetterCallback(savedState, 1);
                        ((Composer) composer1).updateRememberedValue(stateSetter);
                    }
                    Function1 onExpandChange = (Function1) stateSetter;
                    ((Composer) composer1).endGroup(false);
                    Integer maxLines = TextCellView.d(textCell);
                    Integer minLines = TextCellView.c(textCell);
                    ((Composer) composer1).startReplaceGroup(5004770);
                    // changedInstance compares by identity, so the layout handler is recreated
                    // only when a different TextCellView arrives.
                    boolean viewChanged = ((Composer) composer1).changedInstance(textCell);
                    Object layoutConfigurator = ((Composer) composer1).rememberedValue();
                    if (viewChanged || layoutConfigurator == saveable) {
                        layoutConfigurator = new TextLayoutHandler(1, textCell);
                        ((Composer) composer1).updateRememberedValue(layoutConfigurator);
                    }
                    Function1 onTextLayout = (Function1) layoutConfigurator;
                    ((Composer) composer1).endGroup(false);
                    ((Composer) composer1).startReplaceGroup(5004770);
                    // The long-click handler follows the same rule, keyed on the view instance.
                    boolean viewChanged2 = ((Composer) composer1).changedInstance(textCell);
                    Object clickHandler = ((Composer) composer1).rememberedValue();
                    if (viewChanged2 || clickHandler == saveable) {
                        clickHandler = new LongClickHandler(2, textCell);
                        ((Composer) composer1).updateRememberedValue(clickHandler);
                    }
                    Function0 onLongClick = (Function0) clickHandler;
                    ((Composer) composer1).endGroup(false);
                    // The saved Boolean fills the selectable slot. Modifier and style are null,
                    // softWrap is false, overflow and maxLength are 0, and the change mask is 0.
                    AbstractTextDecoder.LinkifiedText(contentDescription, text, linkColor, accentColor, userText, expanded, onExpandChange, null, maxLines, minLines, null, false, 0, 0, onTextLayout, onLongClick, composer1, 0);
                }
                return Unit.INSTANCE;
        }
    }
}
