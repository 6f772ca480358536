package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A form the business sends: the fields the user fills in. */
@Serializable
@SerialName("form")
data class FormContent(
    val formId: String,
    val fields: List<ConversationEntry>,
    override val blockChatInput: Boolean? = false,
) : MessageContent(ContentType.FORM)

/** The user's answer to the form [quotedMessageId]: the fields with their values. */
@Serializable
@SerialName("formResponse")
data class FormResponseContent(
    val quotedMessageId: String,
    val fields: List<ConversationEntry>,
) : MessageContent(ContentType.FORM_RESPONSE)
