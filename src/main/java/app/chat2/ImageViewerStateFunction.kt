/*
 * Maps the image viewer's renderings using the activity's intent and an ImageViewerState. Kind 0
 * rebuilds a whole rendering, and any other kind rebuilds just its inner state.
 */
package app.chat2

import android.content.Intent
import be.alvirel.mobileappclient.R
import imageviewer.ImageViewerRendering
import zendesk.messaging.android.internal.conversationscreen.ImageViewerActivity

internal class ImageViewerStateFunction(
    private val activity: ImageViewerActivity,
    private val state: ImageViewerState,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = if (kind != 0) {
        val viewState = p1 as imageviewer.ImageViewerState
        val intent: Intent = activity.intent
        val uri = intent.uri
        val intent2 = activity.intent
        val isPrivateAttachment = intent2.privateAttachmentFlag
        // The token is passed only for private attachments. For example, with the flag false the
        // viewer gets a null token even if the state holds one.
        val authorizationToken = if (isPrivateAttachment) state.authorizationToken else null
        imageviewer.ImageViewerState(
            uri = uri,
            authorizationToken = authorizationToken,
            statusBarColor = activity.getColor(R.color.zma_color_image_viewer_background),
            toolbarColor = state.messagingTheme.primaryColor,
            logo = viewState.logo,
            title = viewState.title,
            description = viewState.description,
        )
    } else {
        val rendering = p1 as ImageViewerRendering
        val slot = ImageViewerRendering.Builder()
        slot.first = rendering.onBackPressed
        slot.second = rendering.state
        // Replaces the copied state with one rebuilt through kind 1, so the URI, token and colors
        // come from the intent and theme while logo, title and description carry over.
        slot.second = ImageViewerStateFunction(activity, state, 1).invoke(rendering.state) as imageviewer.ImageViewerState
        // The back button goes to the activity's back press (the merged lambda e_2's branch 11, as it stands).
        slot.first = { activity.onBackPressed() }
        ImageViewerRendering(slot)
    }
}
