package app.action

import imageviewer.ImageViewerView
import zendesk.ui.android.conversation.header.ConversationHeaderRendering

/**
 * The header of a screen's view as that view's state says: [kind] 2 is the image viewer's header (its title,
 * description, logo and toolbar colour, and its back button telling the rendering's back listener).
 */
internal class HeaderRenderingUpdate(val kind: Int, private val view: ImageViewerView) :
    (ConversationHeaderRendering) -> ConversationHeaderRendering {

    override fun invoke(rendering: ConversationHeaderRendering): ConversationHeaderRendering {
        val state = view.state
        return ConversationHeaderRendering(
            title = state.state.title,
            description = state.state.description,
            logo = state.state.logo,
            backgroundColor = state.state.toolbarColor,
            onBackButtonClicked = state.onBackPressed,
        )
    }
}
