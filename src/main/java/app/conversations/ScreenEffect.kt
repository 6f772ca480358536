package app.conversations

/** One-off effects the view model sends the conversations list screen. */
internal sealed interface ScreenEffect

/** The list loaded: the screen asks for the notification permission. */
internal object PermissionGranted : ScreenEffect

/** Opens the conversation [conversationId]. */
internal data class ShowMessageEffect(val conversationId: String) : ScreenEffect
