/*
 * Wraps another ThreadFactory, renaming each thread with a prefix plus a shared counter.
 */
package app.concurrent

import java.util.concurrent.ThreadFactory
import kotlinx.atomicfu.AtomicInt

class NamedThreadFactory(
    val delegate: ThreadFactory,
    val namePrefix: String,
    val counter: AtomicInt,
) : ThreadFactory {

    override fun newThread(runnable: Runnable): Thread =
        delegate.newThread(runnable).apply {
            // The number is padded to two digits, so prefix io- gives io-01, then io-10, then
            // io-100.
            name = namePrefix + counter.incrementAndGet().toString().padStart(2, '0')
        }
}
