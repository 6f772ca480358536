package app.conversation.model

/**
 * The surviving user of a user merge, with its metadata and when that metadata last changed.
 */
data class UserMergeData(
    val id: String,
    val metadata: Map<String, Any?>?,
    val metadataUpdatedAt: String?,
)
