@file:OptIn(com.facebook.react.common.annotations.UnstableReactNativeAPI::class)

package guide.article

import app.chat2.ConversationScreenFixture
import com.zendeskMessaging.MessagingModuleFixture
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.webkit.WebViewClientCompat
import app.conversation.ChatClientFixture
import app.conversation.ChatClientFixture.Companion.APP_ID
import app.conversation.ChatClientFixture.Companion.INTEGRATION_ID
import app.conversation.ChatClientFixture.Companion.SECRET
import app.messaging.screens.credentials
import app.messaging.setup.ZendeskStateHolder
import be.alvirel.mobileappclient.R
import com.facebook.react.bridge.ReadableMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import servers.ChatServer
import servers.HelpCenterServer
import zendesk.messaging.android.internal.messagingscreen.MessagingActivity

/**
 * The article viewer's sheet, opened as the conversation screen opens it, shows a help-centre article; an article
 * link tapped in the conversation opens it over the conversation.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ArticleViewerTest.LoadedWebView::class])
class GuideArticleViewerFragmentTest {
    /**
     * Both servers, and the held messaging instance, are reset in close, so nothing carries over
     * between tests.
     */
    private val chat = ChatServer(0, APP_ID, INTEGRATION_ID, SECRET)
    private val helpCenter = HelpCenterServer(0)

    @After
    fun close() {
        ZendeskStateHolder.messaging = null
        chat.close()
        helpCenter.close()
    }

    /** Messaging initialised through the app's module with the chat service stand-in's channel key; the key. */
    private fun initialize(): String {
        val key = MessagingModuleFixture.channelKey(chat)
        // Initialisation resolves through the module's callback, and the test requires that result
        // to be a ReadableMap.
        assertTrue(MessagingModuleFixture.call { MessagingModuleFixture.module().initialize(key, it) } is ReadableMap)
        return key
    }

    /** The sheet for [url], shown by a screen of the app with [credentials]. */
    private fun open(credentials: String, url: String): Pair<FragmentActivity, GuideArticleViewerFragment> {
        // The sheet gets its credentials and article URL under these argument keys and is shown
        // under the tag that the conversation-screen test looks up.
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = GuideArticleViewerFragment()
        sheet.arguments = Bundle().apply {
            putString("GuideArticleViewerBottomSheetFragment.ARG_CREDENTIALS", credentials)
            putString("GuideArticleViewerBottomSheetFragment.ARG_GUIDE_ARTICLE_URL", url)
        }
        sheet.show(screen.supportFragmentManager, "GuideArticleViewerBottomSheetFragment")
        // Running the transactions now creates the sheet's view before open returns.
        screen.supportFragmentManager.executePendingTransactions()
        return screen to sheet
    }

    /**
     * Polls done until it holds or the default 30 seconds pass.
     */
    private fun settle(millis: Long = 30_000, done: () -> Boolean) = ConversationScreenFixture.settle(millis, done)

    private fun GuideArticleViewerFragment.title() =
        articleViewer.findViewById<TextView>(R.id.zuia_article_viewer_title).text?.toString()

    @Test
    fun showsTheArticleWithItsAttachmentsSharesItAndFollowsItsLinks() {
        val key = initialize()
        // publish returns the article's URL, and attachments are given as name-to-bytes pairs.
        val returns = helpCenter.publish("Returns", "<p>Send it back.</p>", mapOf("manual.pdf" to byteArrayOf(1, 2)))
        val shipping = helpCenter.publish("Shipping", "<p>Two days.</p>")
        val (screen, sheet) = open(key, returns)
        val web = sheet.articleViewer.findViewById<WebView>(R.id.article_loading_view_web_view)
        // the device's web view loads the page it is given
        shadowOf(web).performSuccessfulPageLoadClientCallbacks()
        settle { sheet.title() == "Returns" }
        assertEquals("Returns", sheet.title())
        val page = shadowOf(web).lastLoadDataWithBaseURL
        // The article's HTML arrives through loadDataWithBaseURL with the article URL as history
        // URL, not through a plain loadUrl.
        assertEquals("<p>Send it back.</p>" to returns, page.data to page.historyUrl)
        val attachments = sheet.articleViewer.findViewById<RecyclerView>(R.id.zuia_article_attachment_view)
        assertTrue(attachments.isVisible)
        attachments.measure(0, 0); attachments.layout(0, 0, 1000, 200)
        assertEquals("manual.pdf", (attachments.getChildAt(0) as TextView).text.toString())

        // an attachment tapped opens in the browser
        val file = helpCenter.url() + "/hc/article_attachments/" + returns.substringAfterLast('/') + "/manual.pdf"
        // Without an activity registered for this exact view intent, nothing would be started.
        shadowOf(screen.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(file)), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "org.example.browser"; name = "Browser" }
        })
        attachments.getChildAt(0).performClick()
        // The tap is handled asynchronously, so the test waits for a started activity before
        // reading it.
        settle { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(Uri.parse(file), shadowOf(screen).nextStartedActivity.data)

        // shared from the menu: the share sheet gets the article's URL
        sheet.articleViewer.findViewById<View>(R.id.zuia_article_viewer_menu).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.zuia_article_viewer_menu_share))
        settle { shadowOf(screen).peekNextStartedActivity() != null }
        val chooser = shadowOf(screen).nextStartedActivity
        @Suppress("DEPRECATION")
        assertEquals(returns, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        // a link to another article opens it in the sheet; back shows the first one again
        val client = shadowOf(web).webViewClient as WebViewClientCompat
        // The string overload is used. Returning true means the sheet takes the link and loads the
        // other article itself.
        assertTrue(client.shouldOverrideUrlLoading(web, shipping))
        settle { sheet.title() == "Shipping" }
        assertEquals("Shipping", sheet.title())
        @Suppress("DEPRECATION")
        sheet.requireDialog().onBackPressed()
        settle { sheet.title() == "Returns" }
        assertEquals("Returns", sheet.title())
    }

    @Test
    fun anArticleLinkInAnAgentsMessageOpensTheArticleOverTheConversation() {
        val returns = helpCenter.publish("Returns", "<p>Send it back.</p>")
        val jwt = ChatClientFixture.jwt("ext-1")
        // The user is signed in with a JWT and given a conversation, into which the agent's
        // message with the article URL is posted next.
        val conversationId = ConversationScreenFixture.conversation(chat, jwt, MessagingModuleFixture.signIn(chat, jwt))
        chat.agentMessage(conversationId, "Our returns policy: $returns")
        val intent = Intent(RuntimeEnvironment.getApplication(), MessagingActivity::class.java)
            .apply { credentials = MessagingModuleFixture.channelKey(chat) }
        val activity = Robolectric.buildActivity(MessagingActivity::class.java, intent).setup().get()
        // Lays out the whole window at 1080 by 8000 px so the message cell exists. It then yields
        // the cell's only link, or null until the message is shown.
        val link = {
            activity.window.decorView.run {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 8000)
            }
            activity.findViewById<View>(R.id.zuia_text_cell_text)?.let { ConversationScreenFixture.cellLinks(it).singleOrNull() }
        }
        settle { link() != null }

        // Runs the link's action as if it were tapped.
        link()!!.action()
        val screen = activity.supportFragmentManager.findFragmentByTag("ConversationFragment")!!
        // The sheet is a child of the conversation fragment, found by the same tag that open uses.
        val sheet = { screen.childFragmentManager.findFragmentByTag("GuideArticleViewerBottomSheetFragment") as GuideArticleViewerFragment? }
        settle { sheet()?.view != null }
        val web = sheet()!!.articleViewer.findViewById<WebView>(R.id.article_loading_view_web_view)
        shadowOf(web).performSuccessfulPageLoadClientCallbacks()
        settle { sheet()!!.title() == "Returns" }
        assertEquals("Returns", sheet()!!.title())
        assertEquals("<p>Send it back.</p>", shadowOf(web).lastLoadDataWithBaseURL.data)
        // The conversation screen stays open under the sheet.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun anArticleTheHelpCentreLacksFailsBackClosesTheSheetAndWithoutMessagingTheScreenCloses() {
        val key = initialize()
        // No article with this id is published, so the help centre has nothing at this address.
        val missing = helpCenter.url() + "/hc/en-us/articles/404"
        val (screen, sheet) = open(key, missing)
        settle { sheet.viewModel.viewState.value is Error }
        // The whole Error value is compared: no attachments, the missing URL and the current
        // state's theme.
        assertEquals(Error(emptyList(), missing, sheet.viewModel.viewState.value.messagingTheme), sheet.viewModel.viewState.value)
        assertEquals("", sheet.title().orEmpty())
        @Suppress("DEPRECATION")
        sheet.requireDialog().onBackPressed()
        settle { !sheet.isAdded }
        assertFalse(sheet.isAdded)

        // messaging not initialised for the credentials: the screen that opened the sheet closes
        ZendeskStateHolder.messaging = null
        // With messaging cleared before the second open, the activity hosting the new sheet
        // finishes, while the first screen does not.
        val (other, _) = open(key, missing)
        settle { other.isFinishing }
        assertTrue(other.isFinishing)
        assertFalse(screen.isFinishing)
    }
}
