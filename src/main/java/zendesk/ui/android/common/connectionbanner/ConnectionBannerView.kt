/*
 * Builds a message line and a retry button in code and stays hidden until rendered. render applies
 * the update to the previous rendering and picks the text and background from the state's type.
 * HIDDEN hides the banner and returns before touching anything else, so the views keep the text
 * and colours of the last visible type. Retry is visible only while DISCONNECTED, and it calls the
 * onRetryClicked of the rendering current at tap time.
 */
package zendesk.ui.android.common.connectionbanner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.conversation.banner.ConnectionBannerRendering
import app.conversation.banner.ConnectionBannerType
import be.alvirel.mobileappclient.R

/**
 * The banner of the conversation screen's connection: hidden while connected as it was, a line while the
 * connection comes back and once it is back, and a retry button while it is lost.
 */
class ConnectionBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val messageView = TextView(context)
    val retryButton = Button(context)

    var rendering = ConnectionBannerRendering()
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(messageView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(retryButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        retryButton.text = context.getString(R.string.zuia_connection_banner_retry)
        retryButton.setOnClickListener { rendering.onRetryClicked() }
        visibility = View.GONE
    }

    fun render(renderingUpdate: (ConnectionBannerRendering) -> ConnectionBannerRendering) {
        rendering = renderingUpdate(rendering)
        val state = rendering.state
        // Each visible type pairs its string with its own background: DISCONNECTED uses
        // disconnectedBackgroundColor, RECONNECTING uses backgroundColor, and RECONNECTED uses
        // successBackgroundColor. A null colour leaves the background as it was.
        val (text, background) = when (state.type) {
            ConnectionBannerType.HIDDEN -> {
                visibility = View.GONE
                return
            }
            ConnectionBannerType.DISCONNECTED -> R.string.zuia_connection_banner_disconnected to state.disconnectedBackgroundColor
            ConnectionBannerType.RECONNECTING -> R.string.zuia_connection_banner_reconnecting to state.backgroundColor
            ConnectionBannerType.RECONNECTED -> R.string.zuia_connection_banner_reconnected to state.successBackgroundColor
        }
        visibility = View.VISIBLE
        messageView.setText(text)
        retryButton.visibility = if (state.type == ConnectionBannerType.DISCONNECTED) View.VISIBLE else View.GONE
        background?.let { setBackgroundColor(it) }
        // One text colour is applied to both the message and the button, and a null colour keeps
        // their previous colours.
        state.textColor?.let {
            messageView.setTextColor(it)
            retryButton.setTextColor(it)
        }
    }
}
