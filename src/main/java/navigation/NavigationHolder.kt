package navigation

import chat.events.ConversationKit
import settings.MessagingSettings

/** What the conversation screen navigates by (of kind [kind]): the user's kit and the messaging settings. */
class NavigationHolder(val kind: Int, val conversationKit: ConversationKit, val messagingSettings: MessagingSettings)
