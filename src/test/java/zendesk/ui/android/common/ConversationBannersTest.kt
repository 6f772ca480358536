package zendesk.ui.android.common

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import app.banner.state.HiddenBanner
import app.banner.state.VisibleBanner
import app.conversation.banner.ConnectionBannerRendering
import app.conversation.banner.ConnectionBannerState
import app.conversation.banner.ConnectionBannerType
import app.util.banner.ConnectionBannerBuilder
import app.waittime.TimeRangeSpecRendering
import app.waittime.WaitTimeBannerState
import app.waittime.WaitTimeBannerView
import be.alvirel.mobileappclient.MainApplication
import be.alvirel.mobileappclient.R
import buttonbanner.ButtonBannerRendering
import buttonbanner.ButtonBannerType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retryerror.RetryErrorRendering
import retryerror.RetryErrorView
import zendesk.ui.android.common.buttonbanner.ButtonBannerView
import zendesk.ui.android.common.connectionbanner.ConnectionBannerView

/** The conversation screen's banners and retry error, in a plain activity of the started app, as the screen renders them. */
@RunWith(RobolectricTestRunner::class)
class ConversationBannersTest {
    private var clicks = 0

    private fun <V : View> shown(view: (Activity) -> V): V {
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return view(activity).also { activity.setContentView(LinearLayout(activity).apply { addView(it) }) }
    }

    /** The connection banner as the screen's mapper (kind 3) renders it: its retry callback, the type the connection gives. */
    private fun ConnectionBannerView.show(type: ConnectionBannerType) = render { incoming ->
        val builder = ConnectionBannerBuilder(10)
        builder.state = incoming.state.copy(type, Color.YELLOW, Color.BLACK, Color.GREEN, Color.RED)
        builder.onRetryClicked = { clicks++ }
        ConnectionBannerRendering(builder)
    }

    @Test
    fun theConnectionBannerTellsOfTheConnectionAndRetriesWhileItIsLost() {
        val banner = shown { ConnectionBannerView(it) }
        assertEquals(View.GONE, banner.visibility)

        banner.show(ConnectionBannerType.DISCONNECTED)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("Offline. You will not receive messages.", banner.messageView.text.toString())
        banner.retryButton.performClick()
        assertEquals(1, clicks)

        banner.show(ConnectionBannerType.RECONNECTING)
        assertEquals("Reconnecting…", banner.messageView.text.toString())
        assertEquals(View.GONE, banner.retryButton.visibility)
        banner.show(ConnectionBannerType.RECONNECTED)
        assertEquals("Back online", banner.messageView.text.toString())
        banner.show(ConnectionBannerType.HIDDEN)
        assertEquals(View.GONE, banner.visibility)
    }

    /** The failed-message banner as the screen's renderer builds it: the conversation's title in bold, the screen's callback. */
    private fun ButtonBannerView.showFailed(visible: Boolean) = render { incoming ->
        val text = context.getString(R.string.zuia_messagingsdk_label_failed_message_banner, "<b>Support</b>")
        val builder = incoming.toBuilder()
        builder.state = builder.state.copy(
            bannerType = ButtonBannerType.FAILED_BANNER,
            isVisible = visible,
            textColor = Color.WHITE,
            backgroundColor = Color.RED,
            buttonTextColor = Color.WHITE,
            text = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT),
            isClickable = visible,
        )
        builder.onBannerClicked = { clicks++ }
        ButtonBannerRendering(builder)
    }

    @Test
    fun theFailedMessageBannerShowsItsTextAndATapWhileShownCallsBack() {
        val banner = shown { ButtonBannerView(it) }
        banner.showFailed(true)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("Some messages to Support could not be sent.", banner.textView.text.toString())
        val bold = (banner.textView.text as Spanned).let { it.getSpans(0, it.length, StyleSpan::class.java).single() }
        assertEquals(Typeface.BOLD, bold.style)
        banner.performClick()
        banner.button.performClick()
        assertEquals(2, clicks)

        banner.showFailed(false)
        assertEquals(View.GONE, banner.visibility)
        banner.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun theRetryErrorShowsTheScreensTextsAndRetries() {
        val error = shown { RetryErrorView(it) }
        // as the screen's renderer (kind 1) builds it: its texts by the ids it names
        error.render { incoming ->
            val builder = incoming.toBuilder()
            builder.state = builder.state.copy(Color.BLACK, Color.BLACK, error.context.getString(2131886811), error.context.getString(2131886770))
            builder.onButtonClicked = { clicks++ }
            RetryErrorRendering(builder)
        }
        assertEquals("The conversation couldn't be loaded.", error.messageView.text.toString())
        assertEquals("Tap to retry", error.retryButton.text.toString())
        error.retryButton.performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun theWaitTimeBannerShowsTheReplyTimeUntilItIsHidden() {
        val banner = shown { WaitTimeBannerView(it) }
        banner.render { TimeRangeSpecRendering(WaitTimeBannerState(VisibleBanner("Usually replies within 5 minutes"), Color.WHITE, Color.BLACK, Color.GRAY)) }
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("Usually replies within 5 minutes", banner.text.toString())
        banner.render { TimeRangeSpecRendering(WaitTimeBannerState(HiddenBanner)) }
        assertEquals(View.GONE, banner.visibility)
    }
}
