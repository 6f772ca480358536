package analytics

import app.analytics.model.AnalyticsEvent
import app.conversation.events.ConversationEventSender

/** The messaging screens' analytics: what they tell the host app goes through [eventSender]. */
class AnalyticsProcessor(val eventSender: ConversationEventSender) {
    /** The analytics events tracked so far, oldest first. */
    val trackedEvents: MutableList<AnalyticsEvent> = java.util.Collections.synchronizedList(mutableListOf())

    /** Keeps [event] after those tracked before it. */
    fun track(event: AnalyticsEvent) {
        trackedEvents.add(event)
    }
}
