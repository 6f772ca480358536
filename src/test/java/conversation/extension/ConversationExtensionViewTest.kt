/*
 * Renders a ConversationExtensionView in a Robolectric activity through its loading, success and
 * error states. After each render it checks which of the web view, the loading indicator and the
 * retry error view is shown. Every listener in the rendering appends a label to `heard`, so the
 * single assertion at the end checks both which callbacks fired and their order. These include the
 * header buttons, the retry button, the page title and the page-load callbacks.
 */
package conversation.extension

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import be.alvirel.mobileappclient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import retryerror.RetryErrorView
import zendesk.ui.android.conversation.conversationextension.ConversationExtensionRendering
import zendesk.ui.android.conversation.conversationextension.ConversationExtensionView

/**
 * The conversation extension's sheet shows its page loading, loaded and failed as its state says,
 * and hands the back, close and retry buttons and the page's title and load to its listeners.
 */
@RunWith(RobolectricTestRunner::class)
class ConversationExtensionViewTest {
    private val url = "http://127.0.0.1:8/extensions/booking"
    /**
     * Labels appended by the rendering's listeners, in the order they fire.
     */
    private val heard = mutableListOf<String>()

    /**
     * Builds the sheet's state with fixed colour values, the title "Booking" and the extension
     * URL. Only the content state and the back button's visibility vary between renders.
     */
    private fun state(content: WebSdkRendering, showBack: Boolean = false) = ConversationExtensionState(
        content, 0xFF000001.toInt(), 0xFFFFFFFF.toInt(), 0xFF000002.toInt(), 0xFF000003.toInt(),
        0xFF000004.toInt(), 0xFF000005.toInt(), 0xFF000006.toInt(), "Booking", url, "", showBack,
    )

    /**
     * Each call replaces the view's rendering with one whose listeners record into `heard`.
     */
    private fun ConversationExtensionView.show(content: WebSdkRendering, showBack: Boolean = false) = render {
        ConversationExtensionRendering(
            b = { heard += "close" },
            d = { title -> heard += "title $title" },
            h = { heard += "back" },
            i = state(content, showBack),
            onPageLoaded = { heard += "loaded" },
            onPageError = { heard += "error" },
            onRetryButtonClicked = { heard += "retry" },
            onUrlLoading = { link -> heard += "link $link" },
        )
    }

    @Test
    fun sheetFollowsLoadingSuccessAndErrorAndHandsOnItsButtons() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sheet = ConversationExtensionView(activity)
        activity.setContentView(sheet)
        val web = sheet.findViewById<WebView>(R.id.zuia_conversation_extension_web_view)
        val loading = sheet.findViewById<View>(R.id.zuia_conversation_extension_loading)
        val error = sheet.findViewById<RetryErrorView>(R.id.zuia_conversation_extension_error)
        // Robolectric's web view runs no page callbacks on a load unless asked to. With this set,
        // each load fires them, and that produces the "title <url>" and "loaded" entries.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks()

        sheet.show(WebSdkRendering.LOADING)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertTrue(loading.isShown)
        assertEquals("Booking", sheet.findViewById<TextView>(R.id.zuia_sheet_header_title).text.toString())
        assertFalse(sheet.findViewById<View>(R.id.zuia_sheet_header_back).isShown)
        // Runs the posted callbacks from the first load before the chrome client is handed a page
        // title.
        ShadowLooper.idleMainLooper()
        // A title from the page itself reaches the title listener as "title Book a table".
        shadowOf(web).webChromeClient.onReceivedTitle(web, "Book a table")

        sheet.show(WebSdkRendering.SUCCESS, showBack = true)
        assertTrue(web.isShown)
        assertFalse(loading.isShown)
        sheet.findViewById<View>(R.id.zuia_sheet_header_back).performClick()
        sheet.findViewById<View>(R.id.zuia_sheet_header_close).performClick()

        sheet.show(WebSdkRendering.ERROR)
        assertTrue(error.isShown)
        assertEquals(activity.getString(R.string.zuia_conversation_extension_error_message), error.messageView.text.toString())
        assertEquals(activity.getString(R.string.zuia_conversation_extension_retry), error.retryButton.text.toString())
        // The retry click only reports "retry". Loading about:blank next moves the last loaded URL
        // away from the extension URL, so the check after the LOADING render proves that this
        // render loaded the page again.
        error.retryButton.performClick()
        // the retry's loading state loads the page again
        web.loadUrl("about:blank")
        sheet.show(WebSdkRendering.LOADING)
        assertEquals(url, shadowOf(web).lastLoadedUrl)

        // (a page without a title of its own is titled by its address)
        assertEquals(listOf("title $url", "loaded", "title Book a table", "back", "close", "retry"), heard)
    }
}
