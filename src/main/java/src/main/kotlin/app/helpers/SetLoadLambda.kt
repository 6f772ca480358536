/*
 * Runs as a coroutine state machine in which label records the resume point and receivedValue
 * holds the argument given to create. Kind 0 passes that value to K_2.a and returns its result,
 * either directly or after resuming at label 1. The other kind first asks the connection through d
 * whether a transaction is open. It then starts a new kind 0 lambda through b and finishes at
 * label 2 when that call resumes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.helpers

import P4.A_2
import P4.B_2
import P4.K_2
import android.database.SQLException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

/**
 * Kind 0 runs [K_2.a] on the received value; any other kind runs a kind 0 lambda inside an
 * immediate transaction on the received connection and yields an empty set when the connection
 * is already in a transaction or the transaction fails with [SQLException].
 */
class SetLoadLambda(
    val owner: K_2,
    completion: Continuation<Any?>?,
    val kind: Int
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label = 0
    var receivedValue: Any? = null

    /**
     * Any nonzero kind is collapsed to 1, and the argument is kept in receivedValue for the first
     * step.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        SetLoadLambda(owner, completion as Continuation<Any?>, if (kind == 0) 0 else 1)
            .also { it.receivedValue = value } as Continuation<Unit>

    /**
     * Each call runs on a fresh instance, so label and receivedValue never carry over between
     * calls.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as SetLoadLambda).invokeSuspend(Result.success<Any?>(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        if (kind == 0) {
            when (label) {
                0 -> {
                    result.throwOnFailure()
                    val value = receivedValue as R4.j_2
                    label = 1
                    return K_2.a(owner, value, this).let { if (it == suspended) return suspended else it }
                }
                1 -> {
                    result.throwOnFailure()
                    return result.getOrNull()
                }
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }

        // Resumed after the transaction finished
        if (label == 2) {
            // Label 2 is checked before the when because only the outer kind reaches it.
            // throwOnFailure rethrows a failure that came back from b, so only a SQLException
            // becomes an empty set and other errors propagate.
            try {
                result.throwOnFailure()
                return result.getOrNull() as Set<*>
            } catch (e: SQLException) {
                return emptySet<Any?>()
            }
        }

        val connection: B_2
        val inTransaction: Any?
        when (label) {
            0 -> {
                result.throwOnFailure()
                connection = receivedValue as B_2
                label = 1
                inTransaction = connection.d(this)
                if (inTransaction == suspended) return suspended
            }
            1 -> {
                connection = receivedValue as B_2
                result.throwOnFailure()
                inTransaction = result.getOrNull()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // The Boolean is either the direct result of d or the value it resumed with at label 1.
        if (inTransaction as Boolean) {
            return emptySet<Any?>()
        }
        return try {
            val mode = A_2.IMMEDIATE
            val block = SetLoadLambda(owner, null, 0)
            // This can be cleared because the label 2 path returns before receivedValue is read
            // again.
            receivedValue = null
            label = 2
            val loaded = connection.b(mode, block, this)
            if (loaded == suspended) suspended else loaded as Set<*>
        } catch (e: SQLException) {
            emptySet<Any?>()
        }
    }
}
