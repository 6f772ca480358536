package io.sentry.internal.debugmeta

import app.conversation.events.ConversationEventSender
import chat.events.ConversationKit
import flags.FeatureFlagManager
import repository.FieldRepository

/**
 * The messaging feature's conversation fields manager (a product class under an optimiser's name): the field
 * repository, the kit, the host's event sender and the feature flags it works with.
 */
class c_2(
    val fieldRepository: FieldRepository,
    val conversationKit: ConversationKit,
    val eventSender: ConversationEventSender,
    val featureFlagManager: FeatureFlagManager,
)
