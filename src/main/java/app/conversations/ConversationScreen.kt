/*
 * Screen key for one conversation; equal ids give equal keys.
 */
package app.conversations

internal data class ConversationScreen(val conversationId: String) : ScreenKey
