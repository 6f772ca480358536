/*
 * Exercises the ArticleViewer view in a plain activity, and the viewer's commands through a
 * CommandCollector on a DialogFragment. openViewer renders a LOADING state for one article with
 * its attachments, and the listeners append what they receive to `chosen`. The tests check the URL
 * the web view loaded and what is visible once the main looper drains. They also cover the
 * attachment list's edge spacing, the error and retry path, and what ShareUrl, LoadUrlInBrowser
 * and Dismiss do to the activity and the sheet.
 */
package guide.article

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient.ERROR_HOST_LOOKUP
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.webkit.WebViewClientCompat
import article.Dismiss
import articlecontent.ArticleData
import articlecontent.ArticleStatus
import articlemenu.ArticleLinkAction
import be.alvirel.mobileappclient.R
import events.CommandCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowWebView
import retryerror.RetryErrorView
import ui.article.Attachment
import viewer.ArticleViewerRendering
import viewer.ArticleViewerState
import zendesk.ui.android.conversation.articleviewer.ArticleViewer

/**
 * The article viewer's sheet shows an article's page from its URL, its attachments, and its menu; the
 * viewer's commands share the article, open it in the browser and close the sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ArticleViewerTest.LoadedWebView::class])
class ArticleViewerTest {
    /** The device's web view reports a page fully loaded once its load callbacks ran; Robolectric's reports 0. */
    @Implements(WebView::class)
    class LoadedWebView : ShadowWebView() {
        @Implementation
        protected fun getProgress() = 100
    }

    private val url = "http://127.0.0.1:8/hc/articles/42"
    private val attachment = Attachment("manual.pdf", "http://127.0.0.1:8/hc/article_attachments/7")
    /**
     * Attachments, links and menu actions handed to the viewer's listeners, in order.
     */
    private val chosen = mutableListOf<Any?>()

    /**
     * Without pagesLoad the web view runs no load callbacks, so the failure test drives the page's
     * client by hand.
     */
    private fun openViewer(pagesLoad: Boolean = false, attachments: List<Attachment> = listOf(attachment)): ArticleViewer {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val viewer = ArticleViewer(activity)
        activity.setContentView(viewer)
        if (pagesLoad) shadowOf(viewer.web()).performSuccessfulPageLoadClientCallbacks()
        viewer.a {
            // The new rendering is a mutable copy of the current one, with the state and the three
            // listeners replaced.
            ArticleViewerRendering(it.toMutableRendering().apply {
                state = ArticleViewerState(
                    ArticleData(Uri.parse(url), "Returns", null, "http://127.0.0.1:8"), ArticleStatus.LOADING,
                    attachments = attachments,
                )
                onMenuItemClicked = { action -> chosen += action }
                // Returning true makes the client report each link as handled, which the check on
                // shouldOverrideUrlLoading relies on.
                shouldOverrideUrl = { link -> chosen += link; true }
                onAttachmentItemClicked = { tapped -> chosen += tapped }
            })
        }
        return viewer
    }

    private fun ArticleViewer.web() = findViewById<WebView>(R.id.article_loading_view_web_view)

    @Test
    fun opensTheArticleUrlListsItsAttachmentsAndOffersShareAndBrowser() {
        val viewer = openViewer(pagesLoad = true)
        val web = viewer.web()
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertEquals("Returns", viewer.findViewById<TextView>(R.id.zuia_article_viewer_title).text.toString())

        // With the load callbacks done, draining the looper switches the sheet from its loading
        // view to the article content.
        ShadowLooper.idleMainLooper()
        assertTrue(viewer.findViewById<View>(R.id.zuia_article_content_scroll).isVisible)
        assertFalse(viewer.findViewById<View>(R.id.zuia_article_loading_view).isVisible)
        val attachments = viewer.findViewById<RecyclerView>(R.id.zuia_article_attachment_view)
        assertTrue(attachments.isVisible)
        // RecyclerView creates no children until it is measured and laid out; measure(0, 0) passes
        // unspecified size specs.
        attachments.measure(0, 0); attachments.layout(0, 0, 1000, 200)
        val cell = attachments.getChildAt(0) as TextView
        assertEquals("manual.pdf", cell.text.toString())
        // The tapped attachment is the first entry in `chosen`.
        cell.performClick()

        // a link followed in the page goes to the viewer's listener, which takes it
        val link = "http://127.0.0.1:8/hc/articles/43"
        // The client is cast to WebViewClientCompat to call the request-based overload.
        assertTrue((shadowOf(web).webViewClient as WebViewClientCompat).shouldOverrideUrlLoading(web, request(link)))

        // The menu button opens a PopupMenu, and ShadowPopupMenu hands back the latest one so its
        // items can be clicked directly.
        viewer.findViewById<View>(R.id.zuia_article_viewer_menu).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        val onItem = shadowOf(menu).onMenuItemClickListener
        onItem.onMenuItemClick(menu.menu.findItem(R.id.zuia_article_viewer_menu_share))
        onItem.onMenuItemClick(menu.menu.findItem(R.id.zuia_article_viewer_menu_open_in_browser))
        // The close button reaches the same menu listener as ArticleLinkAction.CLOSE, as the list
        // below shows.
        viewer.findViewById<View>(R.id.zuia_article_viewer_close).performClick()

        assertEquals(
            listOf(attachment, link, ArticleLinkAction.SHARE, ArticleLinkAction.OPEN_IN_BROWSER, ArticleLinkAction.CLOSE),
            chosen,
        )
    }

    @Test
    fun theAttachmentListsEdgeSpacingIsLeftOfTheFirstAndRightOfTheLast() {
        // Two attachments give the list a distinct first and last child.
        val viewer = openViewer(pagesLoad = true, attachments = listOf(attachment, Attachment("terms.pdf", attachment.contentUrl)))
        ShadowLooper.idleMainLooper()
        val list = viewer.findViewById<RecyclerView>(R.id.zuia_article_attachment_view)
        list.measure(0, 0); list.layout(0, 0, 1000, 200)
        // Eight density-independent pixels. At density 1.0 this is 8 px, so the first cell has 16
        // left and 0 right, and the last has 8 left and 16 right.
        val spacing = (8 * viewer.resources.displayMetrics.density).toInt()
        val layout = list.layoutManager!!
        assertEquals(2 * spacing, layout.getLeftDecorationWidth(list.getChildAt(0)))
        assertEquals(0, layout.getRightDecorationWidth(list.getChildAt(0)))
        assertEquals(spacing, layout.getLeftDecorationWidth(list.getChildAt(1)))
        assertEquals(2 * spacing, layout.getRightDecorationWidth(list.getChildAt(1)))
    }

    @Test
    fun aPageThatFailsShowsTheRetryMessageAndRetryLoadsTheArticleAgain() {
        // Without pagesLoad, the page's start and error are delivered straight to the client.
        val viewer = openViewer()
        val web = viewer.web()
        val client = shadowOf(web).webViewClient as WebViewClientCompat
        // A started page shows the loading view.
        client.onPageStarted(web, url, null)
        assertTrue(viewer.findViewById<View>(R.id.zuia_article_loading_view).isVisible)

        // Moves the last loaded URL off the article, so the check after the retry shows that the
        // retry loaded it again.
        web.loadUrl("about:blank")
        // A host-lookup error on the main-frame request switches the sheet to its retry error
        // view.
        client.onReceivedError(web, request(url), object : WebResourceError() {
            override fun getErrorCode() = ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        val error = viewer.findViewById<RetryErrorView>(R.id.zuia_article_error_view)
        assertTrue(error.isVisible)
        assertFalse(viewer.findViewById<View>(R.id.zuia_article_loading_view).isVisible)
        assertEquals(viewer.context.getString(R.string.zuia_article_viewer_error_title), error.messageView.text.toString())

        error.retryButton.performClick()
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // The retry reloads through the same client instead of installing a new one.
        assertSame(client, shadowOf(web).webViewClient)
    }

    @Test
    fun theViewersCommandsShareTheArticleOpenItInTheBrowserAndClose() {
        // A FragmentActivity supplies the fragment manager. Running the pending transactions adds
        // the sheet before the collector handles any command.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = DialogFragment()
        sheet.show(activity.supportFragmentManager, "article")
        activity.supportFragmentManager.executePendingTransactions()
        val collector = CommandCollector(sheet)

        // ShareUrl starts a chooser around an ACTION_SEND text/plain intent whose text is the
        // article URL.
        runBlocking { collector.emit(ShareUrl(url)) }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // getParcelableExtra(String) is deprecated on newer API levels.
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT))

        // no browser on the device: nothing is started
        runBlocking { collector.emit(LoadUrlInBrowser(url)) }
        // With nothing able to handle the view intent, LoadUrlInBrowser starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Registers an activity for exactly this view intent, after which the same command starts
        // it.
        shadowOf(activity.packageManager).addResolveInfoForIntent(view, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "org.example.browser"; name = "Browser" }
        })
        runBlocking { collector.emit(LoadUrlInBrowser(url)) }
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(Uri.parse(url), browser.data)

        // Dismiss removes the dialog fragment once the pending transactions run.
        runBlocking { collector.emit(Dismiss) }
        activity.supportFragmentManager.executePendingTransactions()
        assertFalse(sheet.isAdded)
    }

    /**
     * A minimal main-frame GET request with a user gesture and no redirect, for the client's
     * request-based callbacks.
     */
    private fun request(link: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(link)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
