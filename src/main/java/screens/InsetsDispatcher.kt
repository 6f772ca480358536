/*
 * Window-insets listener that sends each insets pass to one target picked by kind, casting target
 * to the type that branch expects. Most branches return the insets unchanged. Branch 2 returns
 * CONSUMED. Branch 4 first resizes the content root and then hands the insets to the view's
 * default handling.
 */
package screens

import activityutil.ActivityViews
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.uimanager.PixelUtil
import com.swmansion.reanimated.keyboard.WindowsInsetsManager
import com.swmansion.rnscreens.ScreenStackFragment
import insetsobserver.InsetsObserver
import insetsstate.InsetsStateUpdate
import insetsstate.InsetsStateView
import rootinsets.RootViewInsetsHandler
import systembars.InsetsMonitor
import kotlin.math.max

class InsetsDispatcher(val kind: Int, val target: Any) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            0 -> {
                // Top and bottom come from the same inset mask and are both stored before update
                // runs, so update sees both edges together.
                val cs = target as ConversationsState ; cs.top = insets.getInsets(647).top; cs.bottom = insets.getInsets(647).bottom; cs.update(); return insets
            }
            1 -> {
                // Each edge takes the larger of the two masks' insets, so (0,24,0,0) and
                // (0,0,0,48) give (0,24,0,48). Callbacks are notified only when the visible or
                // ignoring-visibility result changed, and they run from last to first.
                val l = target as InsetsMonitor ; val callbacks = l.callbacks ; val barInsets = Insets.max(insets.getInsets(519), insets.getInsets(64)); val barInsetsIgnoringVisibility = Insets.max(insets.getInsetsIgnoringVisibility(519), insets.getInsetsIgnoringVisibility(64)); if (barInsets != l.insets || barInsetsIgnoringVisibility != l.insetsIgnoringVisibility) { l.insets = barInsets; l.insetsIgnoringVisibility = barInsetsIgnoringVisibility; for (i in callbacks.size - 1 downTo 0) { val listener = callbacks[i]; listener.insets = barInsets; listener.insetsIgnoringVisibility = barInsetsIgnoringVisibility; listener.onInsetsChanged() } }; return insets
            }
            2 -> {
                // With a state wrapper, pixel insets become density-independent left, top, bottom
                // and right values in a map; without one, an InsetsStateUpdate is queued on the
                // native modules thread.
                val h = target as InsetsStateView ; val bars = insets.getInsets(647); val sw = h.stateWrapper; if (sw != null) { val m = WritableNativeMap(); m.putDouble("left", PixelUtil.toDIPFromPixel(bars.left.toFloat()).toDouble()); m.putDouble("top", PixelUtil.toDIPFromPixel(bars.top.toFloat()).toDouble()); m.putDouble("bottom", PixelUtil.toDIPFromPixel(bars.bottom.toFloat()).toDouble()); m.putDouble("right", PixelUtil.toDIPFromPixel(bars.right.toFloat()).toDouble()); sw.updateState(m) } else { val rn = h.reactContext; rn.runOnNativeModulesQueueThread(InsetsStateUpdate(h, bars, rn)) }; return WindowInsetsCompat.CONSUMED
            }
            3 -> return WindowsInsetsManager.b(target as WindowsInsetsManager, view, insets)
            4 -> {
                // The content root gets match-parent params with inset margins. The inset of type
                // 8 counts only when it is not disabled or consumed and softInputMode is 16. With
                // ignoreBottomInset only that inset is used; otherwise the larger value wins, so
                // 48 against 300 gives 300.
                val h = target as RootViewInsetsHandler ; val rn = h.reactContext ; val root = ActivityViews.findContentView(rn) ; val lp: ViewGroup.MarginLayoutParams = FrameLayout.LayoutParams(-1, -1) ; val isLight = !h.imeInsetDisabled && ActivityViews.softInputMode(rn) == 16 && !h.imeInsetConsumed ; val tb = insets.getInsets(2) ; val ty = insets.getInsets(519) ; val bar = if (isLight) insets.getInsets(8) else null ; lp.setMargins(tb.left, if (h.ignoreTopInset) 0 else ty.top, tb.right, if (h.ignoreBottomInset) (bar?.bottom ?: 0) else max(tb.bottom, bar?.bottom ?: 0)) ; root?.layoutParams = lp ; return ViewCompat.onApplyWindowInsets(view, insets)
            }
            // The observer gets the insets, which are then passed on untouched.
            5 -> { val h = target as InsetsObserver ; h.onInsets(insets); return insets }
            else -> { val h = target as ScreenStackFragment ; h.j0(insets); return insets }
        }
    }
}
