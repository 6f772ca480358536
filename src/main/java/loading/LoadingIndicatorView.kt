/*
 * Shows a centred, indeterminate progress bar whose tint and visibility follow a LoadingRendering.
 * Callers pass render a function from the current rendering to the next one, and the view keeps
 * the result.
 */
package loading

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.isVisible

/** A spinning indicator shown while a page loads. */
internal class LoadingIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val progressBar = ProgressBar(context).also {
        it.isIndeterminate = true
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    var rendering = LoadingRendering()
        private set

    /**
     * Each call reapplies both the tint and the visibility, so an update that changes only one
     * field still repaints both.
     */
    fun render(renderingUpdate: (LoadingRendering) -> LoadingRendering) {
        rendering = renderingUpdate(rendering)
        progressBar.indeterminateTintList = ColorStateList.valueOf(rendering.state.indicatorColor)
        progressBar.isVisible = rendering.state.visible
    }
}
