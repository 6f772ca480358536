/*
 * Drives several kinds of target from one ValueAnimator update callback, picked by kind. target
 * must be the type that its kind casts to, or the cast throws ClassCastException. Most kinds copy
 * the animated value onto a property: scale, alpha or status bar color.
 */
package app.listeners

import android.animation.ValueAnimator
import android.app.Activity
import androidx.media3.ui.DefaultTimeBar
import app.fading.AlphaTarget
import app.fading.FadeTarget
import app.textfield.FadingIconDelegate
import app.transitions.InterpolatedTransition
import app.work.AsyncUpdateMode
import app.work.ProgressDrawable

// Shared update listener; kind selects the type of target and what is updated on it.
class TaggedAnimatorListener(val kind: Int, val target: Any) :
	ValueAnimator.AnimatorUpdateListener {
	override fun onAnimationUpdate(animation: ValueAnimator) {
		when (kind) {
			0 -> {
				(target as DefaultTimeBar).scrubberScale = animation.animatedValue as Float
				target.invalidate(target.seekBounds)
			}
			1 -> (target as InterpolatedTransition).run {
				// Uses the target's own animator fraction rather than the animation argument,
				// mapped through the target's interpolator.
				state.fraction = interpolator.getInterpolation(animator.animatedFraction)
			}
			2 -> (target as FadingIconDelegate).run {
				iconView.alpha = animation.animatedValue as Float
			}
			3 -> (target as Activity).window?.statusBarColor = animation.animatedValue as Int
			4 -> (target as ProgressDrawable).run {
				// A null asyncUpdates counts as AUTOMATIC, so only ENABLED invalidates instead of
				// pushing progress to the layer.
				if ((asyncUpdates ?: AsyncUpdateMode.AUTOMATIC) == AsyncUpdateMode.ENABLED) {
					invalidateSelf()
				} else {
					progressLayer?.setProgress(progressAnimator.absoluteProgress())
				}
			}
			5 -> (target as FadeTarget).targetView.alpha = animation.animatedValue as Float
			else -> (target as AlphaTarget).run { (animation.animatedValue as? Float)?.let { view.alpha = it } }
		}
	}
}
