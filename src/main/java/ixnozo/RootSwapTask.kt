/*
 * Runs either a blur refresh or a move of the BlurView's capture root, depending on mode. Each
 * branch first clears the owner's matching pending-task field, so the owner can tell that the task
 * is no longer queued. The swap walks up the ancestors to a Screen, or else a ReactRootView, moves
 * the pre-draw listener there, and requests a fresh capture.
 */
package ixnozo

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import com.qmdeve.blurview.widget.BlurView

class RootSwapTask(
    private val owner: IxnoZoView,
    private val mode: Int
) : Runnable {

    override fun run() {
        // Any mode other than 0 takes the root-swap branch.
        when (mode) {
            0 -> {
                // Mode 0: refresh the blur
                owner.pendingDrawTask = null
                owner.refreshBlur()
            }
            else -> {
                // Other modes: move the blur capture root to the enclosing Screen
                owner.pendingRootSwapTask = null
                val blurView: BlurView = owner.blurView ?: return
                var target: ViewGroup? = null

                // Walk up to find the RN Screen container
                var p: ViewParent? = owner.parent
                while (p != null) {
                    // Matching on the class name means that class is never referenced directly.
                    if (p.javaClass.name == "com.swmansion.rnscreens.Screen") {
                        // The loop stops at the first name match even if it is not a ViewGroup,
                        // which leaves target null and sends control to the fallback search.
                        if (p is ViewGroup) target = p
                        break
                    }
                    p = p.parent
                }

                if (target == null) {
                    // Fallback to ReactRootView
                    p = owner.parent
                    while (p != null) {
                        if (p.javaClass.name == "com.facebook.react.ReactRootView") {
                            if (p is ViewGroup) target = p
                            break
                        }
                        p = p.parent
                    }
                }

                // With neither ancestor found, the blur keeps its current root.
                if (target == null) return

                try {
                    val oldDecor: View? = blurView.mDecorView
                    val preDraw: ViewTreeObserver.OnPreDrawListener? = blurView.preDrawListener

                    if (oldDecor != null && preDraw != null) {
                        // A failed removal is ignored so the swap still goes ahead.
                        try { oldDecor.viewTreeObserver.removeOnPreDrawListener(preDraw) } catch (_: Exception) {}
                        // The listener is only moved when both an old decor view and a listener
                        // exist.
                        blurView.mDecorView = target
                        target.viewTreeObserver.addOnPreDrawListener(preDraw)

                        // Update mDifferentRoot
                        blurView.mDifferentRoot = target.rootView != blurView.rootView

                        // Force a fresh capture by setting mForceRedraw = true
                        try {
                            // The field is looked up on the direct superclass only, and other
                            // reflection errors reach the outer catch.
                            val forceRedrawField = blurView.javaClass.superclass.getDeclaredField("mForceRedraw")
                            forceRedrawField.isAccessible = true
                            forceRedrawField.setBoolean(blurView, true)
                        } catch (e: NoSuchFieldException) {
                            Log.w("ReactNativeIxnoZo", "Could not set mForceRedraw via reflection: ${e.message}")
                        }
                    }
                } catch (e: Exception) {
                    Log.w("ReactNativeIxnoZo", "Failed to swap progressive blur root: ${e.message}")
                }
            }
        }
    }
}
