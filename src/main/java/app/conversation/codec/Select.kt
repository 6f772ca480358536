/*
 * Select-field response written under the discriminator name "select", with id read and written as
 * "_id".
 */
package app.conversation.codec

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("select")
internal data class Select(
    @SerialName("_id")
    val id: String,
    val name: String,
    val label: String,
    val select: List<SendFieldSelectDto>
) : ContentDto("select")
