/*
 * Inflates a spinner and a retry text and redraws them from a rendering that update derives from
 * the previous one. The status decides visibility: LOADING shows only the spinner, FAILED shows
 * only the retry text, and NONE shows neither. The retry listener reads the rendering at tap time.
 */
package zendesk.ui.android.common.loadmore

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import be.alvirel.mobileappclient.R

/** The row at the top of the message log: a spinner while older messages load, a retry text when that failed. */
class LoadMoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    var rendering = LoadMoreRendering()
        private set
    private val progressView: ProgressBar
    private val retryView: TextView

    init {
        inflate(context, R.layout.zuia_view_load_more, this)
        progressView = findViewById(R.id.zuia_load_more_progress)
        retryView = findViewById(R.id.zuia_load_more_retry)
        retryView.setOnClickListener { rendering.onRetryClicked() }
    }

    fun render(update: (LoadMoreRendering) -> LoadMoreRendering) {
        rendering = update(rendering)
        val state = rendering.state
        progressView.visibility = if (state.status == LoadMoreStatus.LOADING) View.VISIBLE else View.GONE
        state.progressColor?.let { progressView.indeterminateTintList = ColorStateList.valueOf(it) }
        retryView.visibility = if (state.status == LoadMoreStatus.FAILED) View.VISIBLE else View.GONE
        // A null state text falls back to the failed-to-load string. Null colours leave the
        // previous spinner tint and text colour in place.
        retryView.text = state.text ?: context.getString(R.string.zuia_load_more_messages_failed_to_load)
        state.textColor?.let { retryView.setTextColor(it) }
    }
}
