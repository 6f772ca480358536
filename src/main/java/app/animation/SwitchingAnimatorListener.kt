/*
 * Routes animator start, end and cancel callbacks to behaviour chosen by the integer kind given at
 * construction, and target must be the type that kind casts to or a ClassCastException is thrown.
 * Kinds 0 to 10 each run a short end action and return. Any other kind treats target as an
 * AnimatedView and starts a second, collapsing height animation. Only kinds 5 and 10 act on start,
 * and only 8 and 10 on cancel; every other kind falls back to the adapter's empty defaults.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import androidx.appcompat.widget.ActionBarOverlayLayout
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.behavior.HideViewOnScrollBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.sidesheet.SideSheetBehavior
import motion.Releasable
import grouping.GroupHost
import collapse.CollapseController
import collapse.CollapseListener
import updates.ValueUpdateListener
import views.AnimatedView
import zendesk.ui.android.common.buttonbanner.ButtonBannerView
import sheet.SheetController

/**
 * Animator listener shared by several owners; [kind] selects which [target] type is handled.
 */
class SwitchingAnimatorListener(
    val kind: Int,
    val target: Any,
) : AnimatorListenerAdapter() {
    /**
     * Every branch returns, so the code after the when runs only for kinds outside 0 to 10.
     */
    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            // Zeroing translationY and the offset leaves the view at its resting position once the
            // slide finishes.
            0 -> { val h = target as StateHolderRef; h.view.translationY = 0f; h.applyOffset(0f); return }
            1 -> { val h = target as SideSheetBehavior<*>; h.x(5); if (h.p != null && h.p.get() != null) h.p.get()!!.requestLayout(); return }
            // The end of one animation prepares and starts the controller's next animator,
            // chaining the two.
            2 -> { val h = target as SheetController; h.prepare(); h.animator.start(); return }
            3 -> { val h = target as ButtonBannerView; app.backhandler.J0.b.invoke(); h.visibility = View.GONE; return }
            // Removing itself keeps this listener from firing again if the animator is reused.
            4 -> { (target as Releasable).release(); animation.removeListener(this); return }
            // Iterating a copy lets callbacks change the callback collection without a
            // ConcurrentModificationException.
            5 -> { val h = target as GroupHost; h.callbacks.toList().forEach { it.onEnd(h) }; return }
            6 -> { (target as HideBottomViewOnScrollBehavior<*>).k = null; return }
            7 -> { (target as HideViewOnScrollBehavior<*>).k = null; return }
            8 -> { val h = target as ActionBarOverlayLayout; app.backhandler.P0 = null; app.backhandler.C0 = false; return }
            9 -> { val h = target as BottomSheetBehavior<*>; h.U(5); if (h.X != null && h.X.get() != null) h.X.get()!!.requestLayout(); return }
            // The flag is cleared before notifying, so observers see the finished state.
            10 -> { val h = target as CollapseController; h.isAnimating = false; h.observer().notifyEnd(); return }
        }
        val h = target as AnimatedView
        // The layout params and height are read before the collapse starts, so both listeners get
        // the pre-collapse values.
        val start = h.view.layoutParams ; val sh = h.view.height
        // The height animates from its current value down to 1 over h.duration, for example 240 to
        // 1.
        ValueAnimator.ofInt(h.view.height, 1).setDuration(h.duration).apply {
            addListener(CollapseListener(h, start, sh))
            addUpdateListener(ValueUpdateListener(1, h, start))
        }.start()
    }

    override fun onAnimationCancel(animation: Animator) {
        if (kind == 8) { (target as ActionBarOverlayLayout).let { it.P0 = null; it.C0 = false } ; return }
        // A cancel clears the flag but, unlike the end branch, sends no end notification.
        if (kind == 10) { (target as CollapseController).isAnimating = false ; return }
        super.onAnimationCancel(animation)
    }

    override fun onAnimationStart(animation: Animator) {
        if (kind == 5) { (target as GroupHost).callbacks.toList().forEach { it.onStart(target as GroupHost) }; return }
        if (kind == 10) { (target as CollapseController).let { it.isAnimating = true; it.notifyStart() }; return }
        super.onAnimationStart(animation)
    }
}
