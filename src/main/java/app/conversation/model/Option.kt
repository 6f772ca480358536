package app.conversation.model

import kotlinx.serialization.Serializable

/**
 * One choice of a select field.
 */
@Serializable
data class Option(val id: String, val label: String)
