package app.conversation.model

import java.util.concurrent.TimeUnit

/**
 * Retry policy of the kit's requests: the time allowed for one retry (in [timeUnit]), the longest timeout, how
 * many times a request is retried and the backoff multiplier.
 */
data class ConversationLimits(
    val retryDelay: Long,
    val maxTimeout: Long,
    val maxRetries: Int,
    val backoffMultiplier: Double,
    val timeUnit: TimeUnit = TimeUnit.SECONDS,
)
