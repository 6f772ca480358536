package app.analytics

import app.analytics.model.AnalyticsEvent

/** A conversation extension was launched, by [launchType], from [source]. */
data class ExtensionLaunchedEvent(val launchType: String, val source: String) : AnalyticsEvent
