package app.analytics

import app.analytics.model.AnalyticsEvent

/** A new conversation was started from the conversations list. */
object NewConversationAnalyticsEvent : AnalyticsEvent
