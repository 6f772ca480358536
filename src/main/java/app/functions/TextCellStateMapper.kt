/*
 * Derives text cell state from a view's current rendering. Kind 0 takes an event and copies it. It
 * then replaces the copied state by running a kind 1 mapper over that state, and overwrites the
 * three click callbacks with the view's current ones. Kind 1 turns a state into a button state
 * built from source. It picks action or disabled colors by source.enabled and keeps only the
 * incoming index.
 */
package app.functions

import cells.TextCellEvent
import cells.TextCellEventBuilder
import cells.TextCellInput
import cells.TextCellViewState
import zendesk.ui.android.conversation.textcell.TextCellView

/**
 * Kind 0 rebuilds an event with the view's current callbacks and a remapped state;
 * kind 1 builds a button state from [source], colored by the view's enabled or disabled colors.
 */
class TextCellStateMapper : Function1<Any, Any> {
    val source: TextCellInput
    val view: TextCellView
    /**
     * Set only by which constructor runs: passing source first gives 1, and passing view first
     * gives 0.
     */
    val kind: Int

    constructor(source: TextCellInput, view: TextCellView) {
        kind = 1
        this.source = source
        this.view = view
    }

    constructor(view: TextCellView, source: TextCellInput) {
        kind = 0
        this.view = view
        this.source = source
    }

    override fun invoke(arg0: Any): Any {
        when (kind) {
            0 -> {
                val textCellEvent = arg0 as TextCellEvent
                TextCellView.Companion
                val builder = TextCellEventBuilder()
                builder.onActionButtonClicked = textCellEvent.onActionButtonClicked
                builder.onPostbackButtonClicked = textCellEvent.onPostbackButtonClicked
                builder.onWebViewActionButtonClicked = textCellEvent.onWebViewActionButtonClicked
                builder.state = textCellEvent.state
                val state = builder.state as TextCellViewState
                // The new mapper takes source first, so it gets kind 1 and remaps the state
                // instead of handling it as an event again.
                builder.state = TextCellStateMapper(source, view).invoke(state) as TextCellViewState
                // These assignments replace the callbacks copied from the event, so the view's
                // current rendering wins.
                builder.onActionButtonClicked = view.rendering.onActionButtonClicked
                builder.onPostbackButtonClicked = view.rendering.onPostbackButtonClicked
                builder.onWebViewActionButtonClicked = view.rendering.onWebViewActionButtonClicked

                return TextCellEvent(builder)
            }

            else -> {
                val textCellState = arg0 as TextCellViewState
                TextCellView.Companion
                val view = this.view
                val input = this.source
                val enabled = input.enabled
                // For example, when enabled is true the text uses actionTextColor, and when it is
                // false it uses disabledTextColor; buttonColor follows the same rule.
                val textColor = if (enabled) view.rendering.state.actionTextColor else view.rendering.state.disabledTextColor
                val buttonColor = if (enabled) view.rendering.state.actionColor else view.rendering.state.disabledColor

                // Only index is taken from the incoming state, and the boolean argument is always
                // false.
                return TextCellViewState(
                    input.text,
                    input.id,
                    enabled,
                    input.uri,
                    buttonColor,
                    textColor,
                    input.fallback,
                    false,
                    input.size,
                    textCellState.index,
                    input.sourceType,
                )
            }
        }
    }
}
