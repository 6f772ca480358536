/*
 * Turns a screen transition animation into React screen events. On start it dispatches an enter or
 * exit start event and reports progress 0; on end it dispatches the matching end event and reports
 * progress 1. The animationState machine makes each step happen once per animation, and end is
 * handled only after start. After the end step it removes itself from the animator and commits the
 * stack's pending update if one is flagged.
 */
package app.screen

import android.animation.Animator
import app.core.ScreenStateHolder
import com.facebook.react.uimanager.N_2
import com.swmansion.rnscreens.ScreenStackFragment
import app.events.ScreenEvent
import app.stack.ScreenStackHolder

class ScreenTransitionListener constructor(
    val fragment: ScreenStackFragment, val stateHolder: ScreenStateHolder, val transitionType: TransitionType
) : Animator.AnimatorListener {
    var animationState: AnimationState = AnimationState.INITIALIZED

    override fun onAnimationStart(animation: Animator) {
        val holder = stateHolder
        val screen: ScreenStackHolder = holder.screen as ScreenStackHolder
        // Repeated start callbacks are ignored because the state has already left INITIALIZED.
        if (animationState == AnimationState.INITIALIZED) {
            advanceState()
            when (transitionType) {
                TransitionType.ENTER -> {
                    val dispatcher = screen.reactEventDispatcher
                    if (dispatcher != null) {
                        dispatcher.dispatchEvent(ScreenEvent(N_2.j(screen), screen.id, 15))
                    }
                }
                TransitionType.EXIT -> {
                    val dispatcher = screen.reactEventDispatcher
                    if (dispatcher != null) {
                        dispatcher.dispatchEvent(ScreenEvent(N_2.j(screen), screen.id, 16))
                    }
                }
            }

            val isExiting = transitionType == TransitionType.EXIT
            // Both flags are true for an exit transition and both false for an enter.
            holder.updateTransitionProgress(0f, isExiting, isExiting)
        }
    }

    override fun onAnimationEnd(animation: Animator) {

        val type = transitionType
        val holder = stateHolder
        // An end without a prior start, or a second end, does nothing.
        if (animationState == AnimationState.START_DISPATCHED) {
            advanceState()
            animation.removeListener(this)

            when (type) {
                TransitionType.ENTER -> {
                    val screen: ScreenStackHolder = holder.screen as ScreenStackHolder
                    val dispatcher = screen.reactEventDispatcher
                    if (dispatcher != null) {
                        dispatcher.dispatchEvent(ScreenEvent(N_2.j(screen), screen.id, 12))
                    }
                }
                TransitionType.EXIT -> {
                    val screen: ScreenStackHolder = holder.screen as ScreenStackHolder
                    val dispatcher = screen.reactEventDispatcher
                    if (dispatcher != null) {
                        dispatcher.dispatchEvent(ScreenEvent(N_2.j(screen), screen.id, 13))
                    }
                }
            }

            val isExiting = type == TransitionType.EXIT
            holder.updateTransitionProgress(1f, isExiting, isExiting)
            val stack: ScreenStackHolder = fragment.d0()
            if (stack.pendingUpdate) {
                // Both flags are cleared before the pending update is committed.
                stack.pendingUpdate = false
                stack.updateDeferred = false
                ScreenStackHolder.commitPending(stack)
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}


    /**
     * Moves one step forward through INITIALIZED, START_DISPATCHED and END_DISPATCHED, then stays
     * at END_DISPATCHED.
     */
    fun advanceState() {
        animationState = when (animationState) {
            AnimationState.INITIALIZED -> AnimationState.START_DISPATCHED
            AnimationState.START_DISPATCHED -> AnimationState.END_DISPATCHED
            AnimationState.END_DISPATCHED -> AnimationState.END_DISPATCHED
        }
    }

}
