/*
 * Suspending Mutex receiver that locks it with a null owner.
 */
package app.concurrent

import kotlinx.coroutines.sync.Mutex

val LOCK_WITHOUT_OWNER: suspend Mutex.() -> Unit = {
    lock(null)
}
