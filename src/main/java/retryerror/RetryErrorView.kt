/*
 * Shows a failure message above a retry button, stacked vertically and centred; render applies an
 * update to the stored rendering and then redraws both texts and their colours from its state.
 */
package retryerror

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/** A message that something failed to load, with a button to try again. */
internal class RetryErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val messageView = TextView(context)
    val retryButton = Button(context)

    var rendering = RetryErrorRendering()
        private set

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(messageView)
        addView(retryButton)
        // Reads rendering when the click happens, so the callback set by the latest render is the
        // one called.
        retryButton.setOnClickListener { rendering.onButtonClicked() }
    }

    fun render(renderingUpdate: (RetryErrorRendering) -> RetryErrorRendering) {
        rendering = renderingUpdate(rendering)
        val state = rendering.state
        messageView.text = state.message
        messageView.setTextColor(state.messageColor)
        retryButton.text = state.buttonText
        retryButton.setTextColor(state.buttonColor)
    }
}
