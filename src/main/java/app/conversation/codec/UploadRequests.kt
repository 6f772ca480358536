package app.conversation.codec

import app.conversation.model.FileUpload
import kotlinx.serialization.Serializable

/** A file message to upload: its author, the file the user picked and the metadata sent with it. */
internal data class SyncMessageRequest(
    val author: MessageRequestInfo,
    val upload: FileUpload,
    val metadata: MessageMetadataDto,
)

/** What is sent along with an uploaded file. */
@Serializable
internal data class MessageMetadataDto(
    val size: Long,
    val idempotencyToken: String,
    val mimeType: String,
    val fileName: String,
)

/** A conversation's metadata update. */
@Serializable
internal data class UserPropertiesRequest(
    val client: ConversationRequest,
    val metadata: Map<String, String>,
)
