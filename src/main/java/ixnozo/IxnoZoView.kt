package ixnozo

import android.content.Context
import android.widget.FrameLayout
import com.qmdeve.blurview.widget.BlurView

/**
 * The progressive blur view: a frame holding the blur view that draws it. Once attached, it moves the blur's
 * capture root to its enclosing screen (RootSwapTask mode 1, posted on the blur view) and refreshes the blur on the
 * next frame (mode 0); each task clears its pending slot when it runs, and detaching drops what has not run yet.
 */
class IxnoZoView(context: Context) : FrameLayout(context) {
    var blurView: BlurView? = BlurView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    var pendingDrawTask: Runnable? = null

    var pendingRootSwapTask: Runnable? = null

    /** Redraws the blur from the current backdrop. */
    fun refreshBlur() {
        blurView?.invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val blur = blurView ?: return
        RootSwapTask(this, 1).also { pendingRootSwapTask = it; blur.post(it) }
        RootSwapTask(this, 0).also { pendingDrawTask = it; post(it) }
    }

    override fun onDetachedFromWindow() {
        pendingRootSwapTask?.let { blurView?.removeCallbacks(it) }
        pendingRootSwapTask = null
        pendingDrawTask?.let { removeCallbacks(it) }
        pendingDrawTask = null
        super.onDetachedFromWindow()
    }
}
