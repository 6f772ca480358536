package analytics

import app.conversation.events.ConversationEventSender

/** The messaging screens' analytics: what they tell the host app goes through [eventSender]. */
class AnalyticsProcessor(val eventSender: ConversationEventSender)
