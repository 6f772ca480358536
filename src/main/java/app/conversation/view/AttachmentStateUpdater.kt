/*
 * Builds a RenderState for an image attachment from the attachment's URL and size and the
 * message's direction, status and shape. The display name starts as the URL's last path segment,
 * and a "name" query parameter replaces it when one is present. The width is chosen first by
 * direction and then by delivery status.
 */
package app.conversation.view

import android.net.Uri
import app.chat.ImageMessageContainer
import app.conversation.model.Downloading
import app.conversation.model.DownloadFailedMessage
import app.conversation.model.Failed
import app.conversation.model.ImageMessage
import app.conversation.model.Pending
import app.conversation.model.Sent
import app.dispatch3.ColorFade
import app.model.Direction
import app.rendering.RenderState
import app.text.StringUtils2
import io.sentry.config.a_2
import kotlin.jvm.functions.Function1

internal class AttachmentStateUpdater(
    private val attachment: ImageMessage,
    private val size: Int,
    private val message: ImageMessageContainer,
    private val maxWidth: Int,
    private val thumbSize: Int,
    private val padding: Int,
    ) : Function1<RenderState, RenderState> {
    override fun invoke(state: RenderState): RenderState {
        val mediaUrl = attachment.mediaUrl
        // The fallback name is the last '/'-separated segment of the whole URL string; a non-null
        // "name" query parameter replaces it, and a NullPointerException while parsing keeps the
        // fallback.
        var fileName = StringUtils2.lastSegment(mediaUrl, "/")
        try {
            val param = Uri.parse(mediaUrl).getQueryParameter("name")
            if (param != null) {
                fileName = param
            }
        } catch (ex: NullPointerException) {
            // Keep the name taken from the path.
        }
        val mediaSize = attachment.mediaSize
        // Inbound messages always get maxWidth. For any other direction the status decides, and
        // this when has no else branch, so every status subtype needs its own branch here.
        val width = when (message.direction) {
            Direction.INBOUND -> maxWidth
            else -> when (message.status) {
                is Pending -> ColorFade.fade(thumbSize, 0.5f)
                is Sent -> thumbSize
                is Downloading -> thumbSize
                is Failed -> ColorFade.fade(padding, 0.5f)
                is DownloadFailedMessage -> ColorFade.fade(padding, 0.5f)
            }
        }
        val bgColor = a_2.t(message.shape, message.direction)
        // The one size value fills both the third and fourth slots of the RenderState.
        return RenderState(fileName, mediaSize, size, size, width, bgColor)
    }
}
