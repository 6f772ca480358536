/*
 * Maps a FileRendering for an image message. It seeds a builder with the incoming primary and
 * state, rewrites the state through AttachmentStateUpdater and then replaces primary with a
 * BridgeOutboundFunction bound to this message. The size handed to the updater depends on
 * direction and, for outbound messages, on whether the message is Sent.
 */
package app.conversation.view

import app.bridge.BridgeOutboundFunction
import app.chat.ImageMessageContainer
import app.chat2.SwitchFunction
import app.conversation.model.ImageMessage
import app.conversation.model.Sent
import app.dispatch3.ColorFade
import app.model.Direction
import app.rendering.FileRendering
import app.util.holder.MultiRoleHolder
import com.microblink.blinkid.ux.camera.compose.c_2
import kotlin.jvm.functions.Function1

internal class FileRenderingMapper(
    private val message: ImageMessageContainer,
    private val size: Int,
    private val outboundSize: Int,
    private val attachment: ImageMessage,
    private val thumbSize: Int,
    private val padding: Int,
    private val margin: Int,
    private val composeConfig: c_2,
    private val callback: SwitchFunction,
    ) : Function1<FileRendering, FileRendering> {
    override fun invoke(fileRendering: FileRendering): FileRendering {
        val initialState = fileRendering
        // Inbound uses size, and outbound Sent uses outboundSize as it is. Any other outbound
        // status, and any direction other than these two, passes outboundSize through
        // ColorFade.fade with 0.5f.
        val effectiveSize = when (message.direction) {
            Direction.INBOUND -> size
            Direction.OUTBOUND -> when (message.status) {
                is Sent -> outboundSize
                else -> ColorFade.fade(outboundSize, 0.5f)
            }
            else -> ColorFade.fade(outboundSize, 0.5f)
        }
        val builder = MultiRoleHolder(21)
        builder.primary = initialState.primary
        val state = initialState.state
        builder.state = state
        // This overwrites the state copied just above, so the builder ends up holding the
        // updater's result.
        builder.state =
            AttachmentStateUpdater(attachment, effectiveSize, message, thumbSize, padding, margin)(
                state,
            )
        // This replaces the primary copied at the start, so the incoming primary does not reach
        // the result.
        builder.primary = BridgeOutboundFunction(message, composeConfig, attachment, callback, 7)
        return FileRendering(builder)
    }
}
