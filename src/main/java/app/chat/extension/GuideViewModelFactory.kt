/*
 * Builds the article viewer's view model from the guide kit and event sender whenever the view
 * model store asks, through the saved-state factory base.
 */
package app.chat.extension

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.conversation.events.ConversationEventSender
import app.guidekit.GuideKit
import guide.article.GuideArticleViewerViewModel

/** Makes the article viewer's view model over the guide kit, for [owner]'s view model store. */
internal class GuideViewModelFactory(
    private val guideKit: GuideKit,
    private val eventSender: ConversationEventSender,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?,
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    /**
     * Every requested class gets the article viewer's view model, so the unchecked cast holds only
     * when the caller asks for that class; the key and handle go unused.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        GuideArticleViewerViewModel(guideKit, eventSender) as T
}
