package composer

import androidx.annotation.ColorInt

/**
 * What the message composer shows: whether it takes input, the attach button's sources, its visibility (a View
 * visibility: 0 shown, 8 gone), the longest message, its colours and the draft text.
 */
data class MessageComposerState(
    val enabled: Boolean = true,
    val cameraSupported: Boolean = false,
    val attachmentsEnabled: Boolean = false,
    val gallerySupported: Boolean = false,
    val visibility: Int = 0,
    val maxMessageLength: Int = 4096,
    @ColorInt val textColor: Int? = null,
    @ColorInt val backgroundColor: Int? = null,
    @ColorInt val inputBackgroundColor: Int? = null,
    @ColorInt val iconColor: Int? = null,
    @ColorInt val attachButtonBackgroundColor: Int? = null,
    @ColorInt val sendButtonIconColor: Int? = null,
    @ColorInt val sendButtonColor: Int? = null,
    val composerText: String = "",
)
