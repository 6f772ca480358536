/*
 * Theme and optional authorization token the image viewer draws with.
 */
package app.chat2

import app.chat.MessagingTheme

internal data class ImageViewerState(
    val messagingTheme: MessagingTheme,
    val authorizationToken: String?
)
