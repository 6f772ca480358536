/*
 * A TextView that starts gone and redraws from its rendering. render applies the update to the
 * current rendering and stores the result. It then sets visibility, text, text colour and a new
 * background from the state.
 */
package app.waittime

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.banner.state.HiddenBanner
import app.banner.state.VisibleBanner

/** The conversation screen's banner of the expected reply time: its text while the state shows one, else hidden. */
class WaitTimeBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextView(context, attrs) {

    var rendering = TimeRangeSpecRendering()
        private set

    init {
        visibility = View.GONE
    }

    fun render(renderingUpdate: (TimeRangeSpecRendering) -> TimeRangeSpecRendering) {
        rendering = renderingUpdate(rendering)
        val state = rendering.state
        // Hidden changes only visibility; the last shown text stays set.
        when (val type = state.waitTimeType) {
            HiddenBanner -> visibility = View.GONE
            is VisibleBanner -> {
                text = type.text
                visibility = View.VISIBLE
            }
        }
        state.textColor?.let { setTextColor(it) }
        // A new drawable each call, so a null colour leaves it unset, while a null text colour
        // keeps the previous one. The border is 1 pixel wide.
        background = GradientDrawable().apply {
            state.backgroundColor?.let { setColor(it) }
            state.borderColor?.let { setStroke(1, it) }
        }
    }
}
