package analytics

import app.analytics.model.AnalyticsEvent
import app.conversation.events.ConversationEventSender

/** The messaging screens' analytics: what they tell the host app goes through [eventSender]. */
class AnalyticsProcessor(val eventSender: ConversationEventSender) {
    /** The analytics events tracked so far, oldest first. */
    val trackedEvents: MutableList<AnalyticsEvent> = java.util.Collections.synchronizedList(mutableListOf())

    /** Nothing to start: events are kept as they are tracked. */
    suspend fun start() = Unit

    /** Keeps [event] after those tracked before it. */
    fun track(event: AnalyticsEvent) {
        trackedEvents.add(event)
    }
}
