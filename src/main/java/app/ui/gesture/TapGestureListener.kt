/*
 * Routes gesture callbacks by mode: mode 1 acts on a BottomSheetView, mode 0 consumes double taps,
 * other modes record double taps on a TouchState.
 */
package app.ui.gesture

import android.view.GestureDetector
import android.view.MotionEvent
import app.ui.sheet.BottomSheetView
import app.ui.touch.TouchState

// The mode decides how the target is treated: 1 is a BottomSheetView, any other value above 1 a TouchState.
class TapGestureListener(
    val mode: Int,
    val target: Any
) : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(e: MotionEvent): Boolean {
        return when (mode) {
            0 -> {
                e.x
                e.y
                true
            }
            1 -> {
                val behavior = (target as BottomSheetView).bottomSheetBehavior
                // The double tap is consumed and T(5) called only when the behavior is non-null
                // and J is true; otherwise the default result applies.
                if (behavior != null && behavior.J) {
                    behavior.T(5)
                    true
                } else {
                    super.onDoubleTap(e)
                }
            }
            else -> {
                // Saves the double-tap position and sets tapState to 1.
                val touchState = target as TouchState
                touchState.lastTapX = e.x
                touchState.lastTapY = e.y
                touchState.tapState = 1
                true
            }
        }
    }

    /**
     * Mode 1 answers with the sheet's isClickable; other modes keep the default false.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return when (mode) {
            1 -> (target as BottomSheetView).isClickable
            else -> super.onDown(e)
        }
    }

    /**
     * Mode 1 passes each confirmed single tap to the sheet and returns its result.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        return when (mode) {
            1 -> (target as BottomSheetView).handleSingleTap()
            else -> super.onSingleTapConfirmed(e)
        }
    }
}
