package app.chat2

import androidx.fragment.app.Fragment
import zendesk.messaging.android.internal.conversationscreen.ConversationScreenRendering
import zendesk.messaging.android.internal.conversationscreen.ConversationScreenView

/**
 * The conversation screen's view bound to its view model: the view shows each state the view model gives, its
 * back button closes [fragment]'s activity, and the view model's effects are handled (a loaded conversation is
 * marked read).
 */
internal class ConversationScreenBinding(
    val conversationScreenViewModel: ConversationViewModel,
    private val view: ConversationScreenView,
    private val fragment: Fragment,
) {
    suspend fun observeState() {
        conversationScreenViewModel.screenState.collect { state ->
            view.render { ConversationScreenRendering(state, onBackButtonClicked = { fragment.activity?.finish() }) }
        }
    }

    suspend fun observeEffects() {
        conversationScreenViewModel.effects.collect { effect ->
            val conversationId = conversationScreenViewModel.conversationId
            if (effect == ConversationLoaded && conversationId != null) {
                conversationScreenViewModel.dispatchEvent(MarkConversationRead(conversationId))
            }
        }
    }
}
