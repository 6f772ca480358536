/*
 * Describes a conversation screen with an optional conversation id, proactive id, navigation and
 * start-default flag; MessagingEventCollector passes each field unchanged to
 * ConversationFragmentFactory.newInstance.
 */
package app.messaging.screens

import screennavigation.MessagingScreenNavigation

data class ConversationFragmentScreen(
    val conversationId: String? = null,
    val proactiveId: Int? = null,
    val messagingScreenNavigation: MessagingScreenNavigation? = null,
    val shouldStartDefaultConversation: Boolean? = false
) : ConversationScreen
