package app.chat2

import androidx.fragment.app.Fragment
import app.conversation.model.ActivityData
import zendesk.messaging.android.internal.conversationscreen.ConversationScreenRendering
import zendesk.messaging.android.internal.conversationscreen.ConversationScreenView

/**
 * The conversation screen's view bound to its view model: the view shows each state the view model gives; its back
 * button closes [fragment]'s activity; the message log asks for the conversation's older messages, its quick replies,
 * postback buttons, forms and failed messages are sent (again) to the conversation and its texts copied through
 * [onCopyTextAction]; the composer's text is sent to the conversation, its typing is the
 * conversation's activity and its draft is kept, its attach button opens [onAttachButtonClicked] (the file picker); the header's end-conversation item opens the end-conversation menu
 * and its buttons close it (the kit has no call that ends a conversation); a failed load's retry loads it again; the view model's effects are handled (a
 * loaded conversation is marked read).
 */
internal class ConversationScreenBinding(
    val conversationScreenViewModel: ConversationViewModel,
    private val view: ConversationScreenView,
    private val fragment: Fragment,
    private val onCopyTextAction: OnCopyTextAction,
    private val onAttachButtonClicked: () -> Unit,
) {
    suspend fun observeState() {
        conversationScreenViewModel.screenState.collect { state ->
            view.render {
                ConversationScreenRendering(
                    state,
                    onBackButtonClicked = { fragment.activity?.finish() },
                    // older messages than the first one the screen holds, when it holds a conversation
                    onLoadMoreMessages = {
                        state.conversation?.messages?.firstOrNull()?.let { first ->
                            dispatch { LoadMoreMessages(it, first.timestamp) }
                        }
                    },
                    onReplyActionSelected = { reply ->
                        dispatch { SendTextMessage(reply.text, reply.payload, reply.metadata, it, MessageSource.QUICK_REPLY) }
                    },
                    onSendPostbackMessage = { actionId, text -> dispatch { SendPostbackMessage(it, actionId, text) } },
                    onFormCompleted = { fields, form -> dispatch { SendFormResponse(fields, form, it) } },
                    onFailedMessageClicked = { message -> dispatch { ResendFailedMessage(message, it) } },
                    onCopyText = { text -> onCopyTextAction.copy(text) },
                    onSendButtonClicked = { text -> dispatch { SendTextMessage(text, null, emptyMap(), it, MessageSource.COMPOSER) } },
                    onTyping = { dispatch { SendActivityData(ActivityData.TYPING_START, it) } },
                    onTextChanges = { text -> dispatch { PersistComposerText(it, text) } },
                    onAttachButtonClicked = onAttachButtonClicked,
                    onMenuItemClicked = { conversationScreenViewModel.dispatchEvent(OpenEvent.INSTANCE) },
                    onEndConversationClicked = { conversationScreenViewModel.dispatchEvent(CloseEvent.INSTANCE) },
                    onEndConversationMenuClosed = { conversationScreenViewModel.dispatchEvent(CloseEvent.INSTANCE) },
                    onRetryClicked = { conversationScreenViewModel.dispatchEvent(RetryEvent.INSTANCE) },
                )
            }
        }
    }

    suspend fun observeEffects() {
        conversationScreenViewModel.effects.collect { effect ->
            if (effect == ConversationLoaded) dispatch { MarkConversationRead(it) }
        }
    }

    /** Dispatches the event made for the screen's conversation; none before the conversation is known. */
    private fun dispatch(event: (conversationId: String) -> Any) {
        conversationScreenViewModel.conversationId?.let { conversationScreenViewModel.dispatchEvent(event(it)) }
    }
}
