package app.chat2

import analytics.AnalyticsProcessor
import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.banner.BlurBannerService
import app.conversation.events.ConversationEventSender
import app.helpers.JsonDateUtils
import app.mapping.ChatInputStateFlow
import app.net.holder.TypedHolder
import app.upload.UriListWrapper
import common.ContextHolder
import connection.ConnectionRetrier
import conversation.ActiveScreenRegistry
import display.MessageDateFormatter
import flags.FeatureFlagManager
import kotlinx.coroutines.CoroutineScope
import processing.ConversationEventProcessor
import settings.MessagingSettings
import setup.ConversationModule
import wiring.ComponentHolder

/**
 * Makes the conversation screen's view model ([ConversationViewModel]) for [owner]'s view model store, its saved
 * state seeded with the fragment's [defaultArgs]: the message log's mapper is the state dependencies' first (the
 * graph's event mapper), the new-messages divider the message log dependencies' fourth, the repository the event
 * processor's; [sdkCoroutineScope] runs what the screen sends. The open screen connects the kit through
 * [connectionRetrier], whose retries end with the view model.
 */
internal class ConversationScreenViewModelFactory(
    private val messagingSettings: MessagingSettings,
    private val messageLogDependencies: ComponentHolder,
    private val conversationModule: ConversationModule,
    private val sdkCoroutineScope: CoroutineScope,
    private val appContextHolder: ContextHolder,
    private val eventProcessor: ConversationEventProcessor,
    private val stateDependencies: ComponentHolder,
    private val messageDateFormatter: MessageDateFormatter,
    private val connectionRetrier: ConnectionRetrier,
    private val eventSender: ConversationEventSender,
    private val analyticsProcessor: AnalyticsProcessor,
    private val featureFlagManager: FeatureFlagManager,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?,
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        val mapper = stateDependencies.first as ChatInputStateFlow
        val kit = eventProcessor.conversationKit
        return ConversationViewModel(
            messagingSettings,
            mapper,
            messageLogDependencies.fourth as JsonDateUtils,
            handle,
            ActiveScreenRegistry(),
            sdkCoroutineScope,
            UriListWrapper(appContextHolder.context),
            eventProcessor.repository,
            mapper,
            TypedHolder(appContextHolder.context),
            BlurBannerService(kit),
            eventSender,
            analyticsProcessor,
            featureFlagManager,
        ).apply { connectionRetrier.start().let { retries -> addCloseable { retries.cancel() } } } as T
    }
}
