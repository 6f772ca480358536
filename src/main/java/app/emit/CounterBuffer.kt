/*
 * Synchronized Int ring buffer built on W: reads its newest slot and adds a delta to it by
 * emitting the sum through e.
 */
package app.emit

import Gg.a_2
import Hg.W
import Hg.f0_2

class CounterBuffer(
    extraBufferCapacity: Int,
    overflowCapacity: Int,
    overflow: a_2
) : W(extraBufferCapacity, overflowCapacity, overflow), f0_2 {
    // Latest replayed element of the ring buffer.
    override val value: Int
        get() =
            synchronized(this) {
                // The y0 terms cancel, so the slot is (o() + A0 - 1) and (size - 1); for example 8
                // with size 4 gives slot 3.
                @Suppress("UNCHECKED_CAST")
                x0!![(y0 + (o() + A0 - y0).toInt() - 1).toInt() and (x0!!.size - 1)] as Int
            }

    fun addToLatest(delta: Int) {
        synchronized(this) {
            val oldValue =
                @Suppress("UNCHECKED_CAST")
                (x0!![(y0 + (o() + A0 - y0).toInt() - 1).toInt() and (x0!!.size - 1)] as Int)
            e(oldValue + delta)
        }
    }
}
