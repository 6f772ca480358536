/*
 * Holds one text cell's content and styling: required message text, optional rich text, action and
 * menu lists, an AI-generated flag, and colors or a drawable that may each be absent.
 */
package app.functions

data class TextCellState(
    val messageText: String,
    val richTextMessage: String?,
    val actions: List<*>?,
    val contextualMenuOptions: List<*>?,
    val aiGenerated: Boolean,
    val aiDisclaimerTextColor: Int?,
    val aiDisclaimerImageColor: Int?,
    val aiDisclaimerBorderColor: Int?,
    val textColor: Int?,
    val backgroundColor: Int?,
    val backgroundDrawable: Int?,
    val actionColor: Int?,
    val actionTextColor: Int?,
    val disabledColor: Int?,
    val disabledTextColor: Int?,
    val codeBlockTextColor: Int?,
    val codeBlockBackgroundColor: Int?,
)
