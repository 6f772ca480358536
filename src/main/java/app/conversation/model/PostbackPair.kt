package app.conversation.model

import kotlinx.serialization.KSerializer

/**
 * Lazy initializer of a status element's serializer: kind 15 is the status type, 16 the failure
 * reason.
 */
internal class PostbackPair(val kind: Int) : () -> KSerializer<*> {
    override fun invoke(): KSerializer<*> = when (kind) {
        15 -> DownloadStatusType.serializer()
        16 -> FailureReason.serializer()
        else -> throw IllegalStateException("No serializer for kind $kind")
    }
}
