/*
 * Pairs a flag, which both constructors create as false, with either a Mutex (kind 0) or a
 * RefCountedCloser (kind 1). tryRelease touches the target only when state.a() returns true and
 * otherwise returns false. isHeld reads state.b() for either kind.
 */
package app.concurrent

import app.channels.RefCountedCloser
import app.tasks.SuspendTask
import kotlinx.coroutines.sync.Mutex

/**
 * Releases its target at most once: unlocks a [Mutex], or drops one reference of a
 * [RefCountedCloser] and schedules its close job when no reference is left.
 */
class TriggerGuard {

    val kind: Int
    val target: Any
    val state: Ag.a_2

    constructor(closer: RefCountedCloser) {
        kind = 1
        target = closer
        state = Ra.g_2.b(false)
    }

    constructor(mutex: Mutex) {
        kind = 0
        target = mutex
        state = Ra.g_2.b(false)
    }

    val isHeld: Boolean
        get() = when (kind) {
            0 -> state.b()
            else -> state.b()
        }

    fun tryRelease(): Boolean {
        return when (kind) {
            0 -> {
                if (!state.a()) {
                    false
                } else {
                    (target as Mutex).unlock(null)
                    true
                }
            }
            else -> {
                if (!state.a()) {
                    false
                } else {
                    val closer = target as RefCountedCloser
                    // The decrement and the zero check run under the closer's lock, so only the
                    // call that brings refCount to 0 while the closer is not closed starts
                    // closeJob; e.g. from 2, one release leaves 1 and schedules nothing.
                    synchronized(closer.lock) {
                        val count = closer.refCount - 1
                        closer.refCount = count
                        if (count == 0 && !closer.closed) {
                            closer.closeJob = Eg.C_2.A(closer.scope, null, null, SuspendTask(closer, null, 21), 3)
                        }
                    }
                    true
                }
            }
        }
    }

}
