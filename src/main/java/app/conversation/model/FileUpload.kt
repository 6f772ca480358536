@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.conversation.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * A file the user picked for upload; sourceType defaults to BOT, which FileUploadSerializer omits.
 */
@Serializable(with = FileUploadSerializer::class)
@SerialName("file_upload")
data class FileUpload(
    val uri: String,
    val name: String,
    val size: Long,
    val mimeType: String,
    val sourceType: SourceType = SourceType.BOT,
) {
    /** Deserialization constructor; the bits of [seen] mark the fields that were present. */
    constructor(
        seen: Int,
        uri: String?,
        name: String?,
        size: Long,
        mimeType: String?,
        sourceType: SourceType?,
    ) : this(
        uri.also {
            // uri, name, size and mimeType are required
            if (0xf != (seen and 0xf)) {
                throwMissingFieldException(seen, 0xf, FileUploadSerializer.descriptor)
            }
        }!!,
        name!!,
        size,
        mimeType!!,
        if ((seen and 0x10) == 0) SourceType.BOT else sourceType!!,
    )

    companion object {
        // Serializer of the sourceType enum, indexed by element position
        @JvmField
        val lazySerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            null, null, null, null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { SourceType.serializer() },
        )
    }
}
