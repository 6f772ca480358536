package app.chat2

import analytics.ConversationExtensionLaunchType
import app.conversation.ExtensionSource
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.viewModelScope
import app.conversation.model.ActivityData
import app.conversation.model.File2
import app.conversation.model.ImageMessage
import app.conversation.model.Sent
import app.conversations.ConversationsListFragment
import app.download.AttachmentDownloads
import app.download.DownloadEnvironment
import app.navigation.ChoreographerHolder
import chat.events.MessageUpdated
import kotlinx.coroutines.launch
import zendesk.messaging.android.internal.conversationscreen.ConversationScreenRendering
import zendesk.messaging.android.internal.conversationscreen.ConversationScreenView

/**
 * The conversation screen's view bound to its view model: the view shows each state the view model gives; its back
 * button goes back to the conversations list when the state says it shows (else it closes [fragment]'s activity); the
 * message log asks for the conversation's older messages, its quick replies,
 * postback buttons, forms and failed messages are sent (again) to the conversation and its texts copied through
 * [onCopyTextAction]; the composer's text is sent to the conversation, its typing is the
 * conversation's activity and its draft is kept, its attach button opens [onAttachButtonClicked] (the file picker); the
 * header's end-conversation item opens the end-conversation menu
 * and its buttons close it (the kit has no call that ends a conversation); a failed load's retry (and the connection
 * banner's) loads it again; a tap on the failed-message banner dismisses it; a message's web view button opens its page
 * in the conversation extension's sheet; the view model's effects are handled (a
 * loaded conversation is marked read); a sent image message's image tapped in the log opens in the image viewer, a
 * file message's file opens (downloaded first, its message showing the download's status, when no copy is kept); any
 * other link tapped in the log (a link button's, a text's) goes to [shouldOverrideUrlListener] (an article's opens in
 * the article viewer over the screen, once the view model hands it back as an effect) and, when it doesn't take it,
 * to the browser.
 */
internal class ConversationScreenBinding(
    val conversationScreenViewModel: ConversationViewModel,
    private val view: ConversationScreenView,
    private val fragment: ConversationFragment,
    private val onCopyTextAction: OnCopyTextAction,
    private val shouldOverrideUrlListener: ShouldOverrideUrlListener,
    private val onAttachButtonClicked: () -> Unit,
) {
    private val downloads = AttachmentDownloads(
        DownloadEnvironment(fragment.requireContext().applicationContext, conversationScreenViewModel.viewModelScope)
    )

    suspend fun observeState() {
        conversationScreenViewModel.screenState.collect { state ->
            view.render {
                ConversationScreenRendering(
                    state,
                    onBackButtonClicked = { if (state.showConversationList) showConversationList() else fragment.activity?.finish() },
                    // older messages than the one at [beforeTimestamp] (the first the screen holds)
                    onLoadMoreMessages = { beforeTimestamp -> dispatch { LoadMoreMessages(it, beforeTimestamp) } },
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
                    webViewUriHandler = { url, size, source ->
                        conversationScreenViewModel.conversationId?.let {
                            fragment.showConversationExtensionBottomSheet(url, size, ConversationExtensionLaunchType.BUTTON,
                                ExtensionSource.valueOf(source.name), it)
                        }
                    },
                    onFailedMessagesBannerClicked = { conversationScreenViewModel.dispatchEvent(DismissEvent.INSTANCE) },
                    uriHandler = { url -> openUri(state, url) },
                    onFileAttachmentClicked = { url -> openFile(state, url) },
                )
            }
        }
    }

    suspend fun observeEffects() {
        conversationScreenViewModel.effects.collect { effect ->
            if (effect == ConversationLoaded) dispatch { MarkConversationRead(it) }
            if (effect is ConversationScreenActions.OnGuideArticleUrlClicked) fragment.showGuideArticleBottomSheet(effect.url)
        }
    }

    /**
     * A link tapped in the log: an image message's image (opened when sent), else the listener's when it takes it (the
     * log's messages carry no numbered ids, nor article deflections), else the browser's.
     */
    private fun openUri(state: ChatRenderingConfig, url: String) {
        if (openImage(state, url) || shouldOverrideUrlListener.shouldOverrideUrl(NO_ID, NO_ID, null, url)) return
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (_: ActivityNotFoundException) {
            // no browser on the device
        }
    }

    /**
     * The image viewer for [url] when it is a sent image message's (false when no image message's it is); the user's
     * Authorization goes with a private one.
     */
    private fun openImage(state: ChatRenderingConfig, url: String): Boolean {
        val conversation = state.conversation ?: return false
        val message = conversation.messages.firstOrNull { (it.content as? ImageMessage)?.mediaUrl == url } ?: return false
        val activity = fragment.activity
        if (message.status !is Sent || activity == null) return true
        val credentials = fragment.arguments?.getString("ConversationFragment.ARG_CREDENTIALS").toString()
        val intent = ImageViewerIntentBuilder(activity, credentials, conversation.id).intent
        intent.uri = url
        intent.privateAttachmentFlag = AttachmentDownloads.needsAuthorization(url)
        fragment.startActivity(intent)
        return true
    }

    /** The file of the file message with [url] opens, or downloads, its message updated as the download goes. */
    private fun openFile(state: ChatRenderingConfig, url: String) {
        val conversation = state.conversation ?: return
        val message = conversation.messages.firstOrNull { (it.content as? File2)?.mediaUrl == url } ?: return
        conversationScreenViewModel.viewModelScope.launch {
            downloads.open(message, conversation.id) { conversationScreenViewModel.dispatchEvent(MessageUpdated(it, conversation.id)) }
                ?.open(fragment)
        }
    }

    /**
     * Back to the conversations list: the conversation opened from the list is popped off the back stack (its entry
     * named "ConversationFragment" with it, so the list under it shows again); a list not there yet is shown in the
     * screen's place, with the screen's credentials.
     */
    private fun showConversationList() {
        val fragmentManager = fragment.parentFragmentManager
        fragmentManager.popBackStack("ConversationFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        if (fragmentManager.findFragmentByTag("ConversationListFragment") != null) return
        val listFragment = ConversationsListFragment()
        listFragment.arguments = Bundle().apply {
            putString("ConversationListFragment.ARG_CREDENTIALS", fragment.arguments?.getString("ConversationFragment.ARG_CREDENTIALS"))
        }
        ChoreographerHolder.navigate(ChoreographerHolder(9, fragmentManager), listFragment, "ConversationListFragment")
    }

    /** Dispatches the event made for the screen's conversation; none before the conversation is known. */
    private fun dispatch(event: (conversationId: String) -> Any) {
        conversationScreenViewModel.conversationId?.let { conversationScreenViewModel.dispatchEvent(event(it)) }
    }

    private companion object {
        const val NO_ID = View.NO_ID.toLong()
    }
}
