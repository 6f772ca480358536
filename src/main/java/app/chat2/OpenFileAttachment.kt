package app.chat2

import java.io.File

/**
 * Data class equality compares both the file and the mimeType.
 */
internal data class OpenFileAttachment(
    val file: File,
    val mimeType: String
) : ConversationExtension
