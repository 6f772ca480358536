/*
 * Walks an array of k_2 steps as a coroutine, dispatching on each step's ordinal and suspending
 * inside K_2.c or K_2.d when they return COROUTINE_SUSPENDED. Before each of those calls the loop
 * locals are copied into fields, so a resumed invokeSuspend can rebuild them. Labels 1 and 2
 * record which call suspended, but both resume the same way by moving to the next step. The
 * counter passed to the handler advances on every step, including steps that do nothing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.helpers

import P4.B_2
import P4.K_2
import P4.k_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

/**
 * Runs the given steps in order: a step of the first kind does nothing, one of the second kind
 * calls [K_2.c] and one of the third kind [K_2.d], each with the number of steps before it.
 */
class StepIterationLambda(
    val initialSteps: Array<k_2>,
    val initialHandler: K_2,
    val initialSession: B_2,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label = 0
    var stepIndex = 0
    var stepCount = 0
    var handler: K_2? = null
    var session: B_2? = null
    var stepCounter = 0
    var steps: Array<k_2>? = null

    /**
     * The value argument is ignored, and the new instance reuses the constructor's steps, handler
     * and session.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        StepIterationLambda(initialSteps, initialHandler, initialSession, completion as Continuation<Any?>)
            as Continuation<Unit>

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as StepIterationLambda).invokeSuspend(Result.success<Any?>(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val st: Array<k_2>
        val count: Int
        val h: K_2
        val s: B_2
        var i: Int
        var ctr: Int
        when (label) {
            0 -> {
                result.throwOnFailure()
                st = initialSteps
                count = st.size
                i = 0
                h = initialHandler
                s = initialSession
                ctr = 0
            }
            1, 2 -> {
                // Resume after the step that suspended
                count = stepCount
                val resumedIndex = stepIndex
                ctr = stepCounter
                s = session!!
                h = handler!!
                st = steps!!
                result.throwOnFailure()
                // stepCounter was saved as next, so ctr and i both already count the finished
                // step.
                i = resumedIndex + 1
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Main loop
        while (i < count) {
            val step = st[i]
            // ctr always equals i. For ordinals 0, 1 and 2 in that order, step 0 is skipped, K_2.c
            // receives 1 and K_2.d receives 2.
            val next = ctr + 1
            when (step.ordinal) {
                0 -> { /* nothing to do */ }
                1 -> {
                    steps = st
                    handler = h
                    session = s
                    // These are saved before the call because returning on suspension discards
                    // every local.
                    stepCounter = next
                    stepIndex = i
                    stepCount = count
                    label = 1
                    if (K_2.c(h, s, ctr, this) == suspended) return suspended
                }
                2 -> {
                    steps = st
                    handler = h
                    session = s
                    stepCounter = next
                    stepIndex = i
                    stepCount = count
                    label = 2
                    if (K_2.d(h, s, ctr, this) == suspended) return suspended
                }
                else -> throw NoWhenBranchMatchedException()
            }
            ctr = next
            i++
        }
        // An empty steps array reaches this line at once.
        return Unit
    }
}
