package forms

import app.conversation.codec.MessageFieldDto
import app.conversation.model.ConversationEntry
import app.conversation.model.Email
import app.conversation.model.Option
import app.conversation.model.Select
import app.conversation.model.Text

/**
 * A form field from the chat service to the model: text, email and select fields; any other type gives
 * null. A select field's chosen options are kept as their places among its options.
 */
internal object FieldMapper {
    fun toField(field: MessageFieldDto): ConversationEntry? = when (field.type) {
        "text" -> Text(
            field.id, field.name, field.label, field.placeholder ?: "", field.minSize ?: 0, field.maxSize ?: Int.MAX_VALUE,
            field.text ?: "",
        )
        "email" -> Email(field.id, field.name, field.label, field.placeholder ?: "", field.email ?: "")
        "select" -> {
            val options = field.options.orEmpty().map { Option(it.name, it.label) }
            Select(
                field.id, field.name, field.label, field.placeholder ?: "", options,
                field.selectSize ?: 0, field.select.orEmpty().map { chosen -> options.indexOfFirst { it.id == chosen.name } }.filter { it >= 0 },
            )
        }
        else -> null
    }
}
