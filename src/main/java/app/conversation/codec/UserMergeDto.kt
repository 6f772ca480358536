package app.conversation.codec

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** A "user:merge" event's data: the user that survived the merge and when its metadata last changed. */
@Serializable
internal data class UserMergeDto(
    val user: MergedUserDto,
    val metadataUpdatedAt: String? = null,
)

@Serializable
internal data class MergedUserDto(
    @SerialName("_id")
    val id: String,
    val metadata: JsonObject? = null,
)
