package app.faye

import app.conversation.codec.MessageDto
import app.conversation.model.ConversationStatus
import app.conversation.model.ResponseTimeDto
import app.rules.timerange.ResponseTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject

/**
 * One event of a realtime message on the user's channel: its type ("message", "activity",
 * "conversation:added", ...), the conversation it concerns and the message or activity it carries.
 */
@Serializable
internal data class ConversationsState(
    val type: String,
    @SerialName("conversation")
    val payload: ConversationPayload = ConversationPayload(),
    val message: MessageDto? = null,
    val activity: ActivityDto? = null,
)

/** The conversation part of a realtime event; [theme] is when the business last read it, in seconds. */
@Serializable
internal data class ConversationPayload(
    @SerialName("_id")
    val id: String? = null,
    @SerialName("appMakerLastRead")
    val theme: Double? = null,
    val status: ConversationStatus? = null,
    val metadata: JsonObject? = null,
)

/** A participant's activity as the realtime channel sends it. */
@Serializable
internal data class ActivityDto(
    val type: String,
    val role: String,
    val userId: String? = null,
    val data: ActivityPayload = ActivityPayload(),
)

/** What an activity says about its participant: last read time (seconds), name, avatar and queue. */
@Serializable
internal data class ActivityPayload(
    val lastRead: Double? = null,
    val userName: String? = null,
    val userAvatarUrl: String? = null,
    @Serializable(with = ResponseTimeSerializer::class)
    val responseTime: ResponseTime? = null,
    val queuePosition: Long? = null,
    val lowestQueuePosition: Long? = null,
)

/** Reads and writes a [ResponseTime] as its wire form, lower and upper bounds in seconds. */
internal object ResponseTimeSerializer : KSerializer<ResponseTime> {
    override val descriptor = ResponseTimeDto.serializer().descriptor

    override fun deserialize(decoder: Decoder): ResponseTime =
        decoder.decodeSerializableValue(ResponseTimeDto.serializer()).let { ResponseTime(it.lower, it.upper) }

    override fun serialize(encoder: Encoder, value: ResponseTime) =
        encoder.encodeSerializableValue(ResponseTimeDto.serializer(), ResponseTimeDto(value.lower, value.upper))
}
