/*
 * Describes an app: its id, status, name and a multi-conversation flag.
 */
package app.conversation.model

data class App(
    val id: String,
    val status: String,
    val name: String,
    val isMultiConvoEnabled: Boolean
)
