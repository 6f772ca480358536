/*
 * Draws a sheet header from a HeaderRendering. render swaps in the next rendering and repaints the
 * colours, the title and the back button's visibility. The click listeners read the current
 * rendering at tap time, so a new callback takes effect without registering the listeners again.
 */
package ok

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import be.alvirel.mobileappclient.R

/** A sheet's header: a back button when there is a page to go back to, the title, and a close button. */
class HeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    var rendering = HeaderRendering()
        private set

    private val backButton: ImageButton
    private val title: TextView
    private val closeButton: ImageButton
    private val border: View

    init {
        orientation = VERTICAL
        inflate(context, R.layout.zuia_view_sheet_header, this)
        backButton = findViewById(R.id.zuia_sheet_header_back)
        title = findViewById(R.id.zuia_sheet_header_title)
        closeButton = findViewById(R.id.zuia_sheet_header_close)
        border = findViewById(R.id.zuia_sheet_header_border)
        // The listeners look up rendering when tapped rather than capturing it once, so they call
        // the latest onButtonClicked.
        backButton.setOnClickListener { rendering.onButtonClicked(HeaderButton.BACK) }
        closeButton.setOnClickListener { rendering.onButtonClicked(HeaderButton.CLOSE) }
    }

    /**
     * Every field of the state is applied again on each call, so a rendering that changes one
     * value still repaints the whole header from the full state.
     */
    fun render(renderingUpdate: (HeaderRendering) -> HeaderRendering) {
        rendering = renderingUpdate(rendering)
        val state = rendering.state
        setBackgroundColor(state.backgroundColor)
        title.text = state.title
        title.setTextColor(state.textColor)
        for (button in listOf(backButton, closeButton)) {
            button.backgroundTintList = ColorStateList.valueOf(state.buttonBackgroundColor)
            button.imageTintList = ColorStateList.valueOf(state.iconColor)
        }
        // When showBackButton is false, isVisible hides the button with GONE, so it takes no space
        // in the layout.
        backButton.isVisible = state.showBackButton
        border.setBackgroundColor(state.borderColor)
    }
}
