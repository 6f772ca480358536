/*
 * Handle for a value queued in a SharedBuffer together with its suspended continuation; dispose
 * works under the buffer's lock, empties the slot and calls removeHead.
 */
package app.flow

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DisposableHandle

class DisposableSlot(
    val buffer: SharedBuffer,
    val index: Long,
    val value: Any?,
    val continuation: CancellableContinuation<Unit>,
) : DisposableHandle {

    override fun dispose() {
        // Clears this slot only while it is still queued in the buffer
        val b = buffer
        synchronized(b) {
            if (index < b.headIndex()) return
            val slots = b.slots!!
            // Masking with size - 1 wraps only for power-of-two arrays (index 9, size 8 gives slot
            // 1); the identity check leaves a reused slot alone.
            if (slots[index.toInt() and (slots.size - 1)] !== this) return
            setSlotAt(slots, index, EMPTY)
            b.removeHead()
        }
    }
}
