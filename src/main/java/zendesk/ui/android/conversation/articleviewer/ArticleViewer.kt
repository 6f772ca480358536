/*
 * Draws the article viewer's sheet from an ArticleViewerRendering that callers change through a().
 * Each call replaces the held rendering, repaints the header's colours and title, and passes a new
 * ArticleContentState down to the content view. The close button and both popup menu entries
 * report to the rendering's onMenuItemClicked with an ArticleLinkAction. Attachment taps and links
 * followed in the content view go on to the rendering's own listeners. Every listener reads the
 * rendering field when it fires, so it reaches whatever rendering a() set last.
 */
package zendesk.ui.android.conversation.articleviewer

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import articlecontent.ArticleContentState
import articlemenu.ArticleLinkAction
import be.alvirel.mobileappclient.R
import viewer.ArticleViewerRendering
import zendesk.ui.android.conversation.articleviewer.articlecontent.ArticleContentView

/**
 * The article viewer's sheet: a header with the article's title, a menu (share the article, open it in the
 * browser) and a close button, above the article's content.
 */
internal class ArticleViewer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Only a() replaces this. The click listeners set in init and the content listeners set in a()
     * read it when they fire, not when they are created.
     */
    var rendering = ArticleViewerRendering()
        private set

    private val title: TextView
    private val menuButton: ImageButton
    private val closeButton: ImageButton
    private val divider: View
    private val content: ArticleContentView

    init {
        orientation = VERTICAL
        inflate(context, R.layout.zuia_view_article_viewer, this)
        title = findViewById(R.id.zuia_article_viewer_title)
        menuButton = findViewById(R.id.zuia_article_viewer_menu)
        closeButton = findViewById(R.id.zuia_article_viewer_close)
        divider = findViewById(R.id.zuia_article_viewer_divider)
        content = findViewById(R.id.zuia_article_content_view)
        menuButton.setOnClickListener { showMenu() }
        // Closing goes through the same menu callback as the popup's entries, with CLOSE as its
        // action.
        closeButton.setOnClickListener { rendering.onMenuItemClicked(ArticleLinkAction.CLOSE) }
    }

    private fun showMenu() {
        // A new popup, anchored to the menu button, is built on every tap.
        PopupMenu(context, menuButton).apply {
            inflate(R.menu.zuia_article_viewer_menu)
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.zuia_article_viewer_menu_share -> rendering.onMenuItemClicked(ArticleLinkAction.SHARE)
                    R.id.zuia_article_viewer_menu_open_in_browser -> rendering.onMenuItemClicked(ArticleLinkAction.OPEN_IN_BROWSER)
                }
                // Every item click counts as handled, even an id that matches neither branch and
                // so reports nothing.
                true
            }
        }.show()
    }

    /** Renders the viewer with what [renderingUpdate] makes of the current rendering. */
    fun a(renderingUpdate: (ArticleViewerRendering) -> ArticleViewerRendering) {
        rendering = renderingUpdate(rendering)
        val state = rendering.state
        setBackgroundColor(state.backgroundColor)
        title.text = state.articleData?.title
        title.setTextColor(state.titleColor)
        // The title colour also tints both header icons, so they match the title against the same
        // background.
        menuButton.imageTintList = ColorStateList.valueOf(state.titleColor)
        closeButton.imageTintList = ColorStateList.valueOf(state.titleColor)
        divider.setBackgroundColor(state.dividerColor)
        // copy keeps the content view's other listeners, such as onStatusChanged. Attachments that
        // are null in the state reach it as an empty list.
        content.render {
            it.copy(
                state = ArticleContentState(
                    state.articleData,
                    state.textColor,
                    state.contentBackgroundColor,
                    state.indicatorColor,
                    state.state,
                    state.attachments.orEmpty(),
                    state.attachmentListTextColor,
                    state.indicatorColor,
                ),
                onAttachmentItemClicked = { attachment -> rendering.onAttachmentItemClicked(attachment) },
                onUrlClicked = { url -> rendering.shouldOverrideUrl(url) as Boolean },
            )
        }
    }
}
