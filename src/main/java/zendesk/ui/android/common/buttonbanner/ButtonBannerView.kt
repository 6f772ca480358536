/*
 * Builds its text and button in code and stays hidden until a render makes it visible. Each render
 * applies the update to the previous rendering and copies the state onto the views; a null colour
 * keeps whatever colour was set before. Both the banner and its button call onBannerClicked, and
 * each checks the current state's isClickable at tap time.
 */
package zendesk.ui.android.common.buttonbanner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import be.alvirel.mobileappclient.R
import buttonbanner.ButtonBannerRendering

/** A banner with a text and a button, shown while its state says; a tap on it (while it takes taps) calls back. */
class ButtonBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val textView = TextView(context)
    val button = Button(context)

    var rendering = ButtonBannerRendering()
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Zero width with weight 1 lets the text take all the width the wrap-content button
        // leaves.
        addView(textView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        button.text = context.getString(R.string.zuia_button_banner_dismiss)
        setOnClickListener { if (rendering.state.isClickable) rendering.onBannerClicked() }
        button.setOnClickListener { if (rendering.state.isClickable) rendering.onBannerClicked() }
        visibility = View.GONE
    }

    fun render(renderingUpdate: (ButtonBannerRendering) -> ButtonBannerRendering) {
        rendering = renderingUpdate(rendering)
        val state = rendering.state
        visibility = if (state.isVisible) View.VISIBLE else View.GONE
        textView.text = state.text
        state.textColor?.let { textView.setTextColor(it) }
        state.backgroundColor?.let { setBackgroundColor(it) }
        state.buttonTextColor?.let { button.setTextColor(it) }
        // One flag drives both the banner's clickability and the button's enabled state, so they
        // never disagree after a render.
        isClickable = state.isClickable
        button.isEnabled = state.isClickable
    }
}
