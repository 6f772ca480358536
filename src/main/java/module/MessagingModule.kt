package module

import chat.events.ConversationKit
import feature.MessagingFeature
import flags.FeatureFlagManager
import settings.MessagingSettings

/** The messaging graph's module: the kit, the messaging feature, the feature flags and the settings it provides. */
class MessagingModule(
    val conversationKit: ConversationKit,
    val messagingFeature: MessagingFeature,
    val featureFlagManager: FeatureFlagManager,
    val messagingSettings: MessagingSettings,
)
