package app.analytics

import app.analytics.model.AnalyticsEvent

/** A conversation was opened from the conversations list. */
object ConversationOpenedAnalyticsEvent : AnalyticsEvent
