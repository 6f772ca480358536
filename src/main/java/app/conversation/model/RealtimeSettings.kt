/*
 * Holds serializable realtime connection settings; the retry interval and connection delay are
 * plain numbers, and timeUnit defaults to seconds.
 */
package app.conversation.model

import java.util.concurrent.TimeUnit
import kotlinx.serialization.Serializable

@Serializable
data class RealtimeSettings(
    val enabled: Boolean,
    val baseUrl: String,
    val retryInterval: Long,
    val maxConnectionAttempts: Int,
    val connectionDelay: Long,
    val timeUnit: TimeUnit = TimeUnit.SECONDS,
    val appId: String,
    val userId: String
)
