package app.analytics.model

/** An analytics event the messaging screens track through the analytics processor. */
interface AnalyticsEvent
