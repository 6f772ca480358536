/*
 * Request body for answering a form, serialized under the name "formResponse" as a
 * MessageContentRequestBody subtype. It carries a role, optional metadata and payload, the
 * filled-in field contents and the id of the quoted message.
 */
package app.conversation.codec

import kotlinx.serialization.SerialName
import kotlinx.serialization.Contextual
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
@SerialName("formResponse")
public data class FormResponse(
    public val role: String,
    public val metadata: Map<String, @Contextual Any?>? = null,
    public val payload: String? = null,
    public val fields: List<ContentDto>,
    public val quotedMessageId: String,
) : MessageContentRequestBody() {
    companion object {
        // The child serializers of the generated serializer, indexed by element position
        @JvmField
        val _childSerializers: Array<Lazy<KSerializer<Any>>> = generatedChildSerializers({ serializer() }, 5)
    }
}
