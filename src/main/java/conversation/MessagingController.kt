package conversation

import analytics.AnalyticsProcessor
import android.content.Context
import android.content.Intent
import android.util.Base64
import app.messaging.screens.credentials
import app.conversation.events.ConversationEventSender
import app.messaging.setup.ChannelKeyFields
import chat.events.ConversationKit
import dependencies.ConversationDependencies
import extension.ExtensionSource
import factory.MessagingGraph
import feature.MessagingFeature
import flags.FeatureFlagManager
import io.sentry.internal.debugmeta.c_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import lifecycle.ProcessLifecycleEventObserver
import settings.MessagingSettings
import zendesk.messaging.android.internal.messagingscreen.MessagingActivity

/**
 * The messaging feature with its screens: the channel key it was initialised with, the settings, the kit, the
 * process lifecycle, the scope, the extensions' source, the screens' graph ([component]), the conversation
 * storage's dependencies, the conversation fields manager, the feature flags, the main dispatcher, the host's event
 * sender and the screens' analytics.
 */
class MessagingController(
    val channelKey: ChannelKeyFields,
    val messagingSettings: MessagingSettings,
    val conversationKit: ConversationKit,
    val lifecycleObserver: ProcessLifecycleEventObserver,
    val coroutineScope: CoroutineScope,
    val extensionSource: ExtensionSource,
    val component: MessagingGraph,
    val conversationDependencies: ConversationDependencies,
    val conversationFields: c_2,
    val featureFlagManager: FeatureFlagManager,
    val mainDispatcher: CoroutineDispatcher,
    val eventSender: ConversationEventSender,
    val analyticsProcessor: AnalyticsProcessor,
) : MessagingFeature {
    /** Starts the messaging screens' activity with the channel key this feature was initialised with. */
    override fun showMessaging(context: Context, intentFlags: Int) {
        val key = Json.encodeToString(ChannelKeyFields.serializer(), channelKey).toByteArray()
        context.startActivity(Intent(context, MessagingActivity::class.java).setFlags(intentFlags)
            .apply { credentials = Base64.encodeToString(key, Base64.NO_WRAP) })
    }
}
