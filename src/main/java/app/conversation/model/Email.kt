/*
 * Email entry field with id, name, label, placeholder and value, tagged FieldType2.EMAIL and
 * serialized by EmailSerializer as "email".
 */
package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = EmailSerializer::class)
@SerialName("email")
data class Email(
    override val id: String,
    val name: String,
    override val label: String,
    val placeholder: String,
    val email: String
) : ConversationEntry(FieldType2.EMAIL)
