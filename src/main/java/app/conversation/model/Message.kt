/*
 * Models one chat message with its author, status, dates and content, and builds new outgoing
 * ones. Equality, hashing and printing all go through EssentialMessageData, so two messages are
 * equal exactly when those snapshots are equal.
 */
package app.conversation.model

import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class Message(
	val id: String,
	val author: Author,
	val status: MessageStatus,
	val sent: @Contextual Date?,
	val received: @Contextual Date,
	val timestamp: Double,
	val content: MessageContent,
	val metadata: Map<String, String?>,
	val threadId: String?,
	val localId: String,
	val payload: String?,
	) {
	companion object {
		/**
		 * A new message uses one random UUID as both id and localId and a second UUID for a USER
		 * author. It starts Pending, with sent and received stamped at the same instant. The
		 * timestamp drops fractional seconds, so 1500 ms becomes 1.0.
		 */
		fun create(content: MessageContent, metadata: Map<String, String?> = mapOf(), payload: String? = null): Message {
			val now = Date()
			val localId = UUID.randomUUID().toString()
			return Message(
				localId,
				Author(UUID.randomUUID().toString(), AuthorRole.USER, emptyList(), "", null),
				Pending(),
				now,
				now,
				TimeUnit.MILLISECONDS.toSeconds(now.time).toDouble(),
				content,
				metadata,
				null,
				localId,
				payload,
			)
		}
	}

	fun getDate() = sent ?: received

	fun isAuthoredBy(participant: Participant?): Boolean {
		// True if the author's id equals the participant's id

		return author.id == participant?.id
	}

	override fun equals(other: Any?): Boolean {
		return other is Message &&
			EssentialMessageData(this) == EssentialMessageData(other)
	}

	override fun hashCode() = EssentialMessageData(this).hashCode()

	override fun toString(): String {
		return EssentialMessageData(this).toString().replace("EssentialMessageData", "Message")
	}
}
