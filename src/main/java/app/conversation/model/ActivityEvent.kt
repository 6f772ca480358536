/*
 * Carries one activity update for a conversation: optional author details, last-read time,
 * response time and queue positions.
 */
package app.conversation.model

import app.rules.timerange.ResponseTime
import java.util.Date

data class ActivityEvent(
    val conversationId: String,
    val activityData: ActivityData?,
    val userId: String?,
    val userName: String?,
    val userAvatarUrl: String?,
    val role: AuthorRole?,
    val lastRead: Date?,
    val responseTime: ResponseTime?,
    val queuePosition: Long?,
    val lowestQueuePosition: Long?
)
