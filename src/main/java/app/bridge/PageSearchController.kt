/*
 * Turns pointer scroll input into queued offsets and drains them into a scroll. onPointerEvent
 * takes the first pointer change, negates each historical and current scroll delta, and queues
 * those that are nonzero on the holder's axis into an unbounded channel. updateLocation records
 * one offset in the velocity trackers, merges everything still queued, runs the scroll through
 * DragScrollLambda, and then passes the resulting velocity to onStopped.
 */
package app.bridge

import app.pointer.HistoricalChange
import app.pointer.PointerChange
import app.pointer.PointerEventData
import app.support.util.CloseUtils
import app.units.UnitContext
import app.units.Velocity2D
import app.velocity.AxisVelocityTracker
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel

class PageSearchController(
    holder: ScrollOffsetHolder,
    settings: ScrollSettings,
    context: UnitContext
) : ScrollInputHandler(holder, settings, context) {

    var channel: Job? = null
    /**
     * Capacity Int.MAX_VALUE is Channel.UNLIMITED, so trySend fails only once the channel is
     * closed.
     */
    val scope: Channel<ScrollOffset> = Channel(Int.MAX_VALUE)

    fun onPointerEvent(event: PointerEventData): Boolean {
        // Only the first change is read; with no change the result depends only on alwaysConsume.
        val change = (event.changes as List<*>).firstOrNull() as PointerChange?
        var sent: Boolean
        if (change != null) {
            val history: List<*> = change.historical ?: emptyList<Any?>()
            val size = history.size
            sent = false
            val holder = offsetHolder
            for (i in 0 until size) {
                val historical = history[i] as HistoricalChange
                // Negates both packed float components.
                val delta = historical.scrollDelta xor -0x7FFFFFFF80000000L
                // A delta that is zero along the holder's axis is not queued.
                if (holder.axisValue(holder.applyDirection(delta)) != 0.0f) {
                    // The results are OR-ed, so a single successful send makes the event count as
                    // handled.
                    sent = sent or scope.trySend(ScrollOffset(delta, historical.uptime, false)).isSuccess
                }
            }
            // With the sign bits flipped, a delta of x 1.0f and y -2.0f becomes x -1.0f and y
            // 2.0f.
            val delta = change.scrollDelta xor -0x7FFFFFFF80000000L
            // Event type 12 forces the current change into the queue even with a zero delta and
            // marks the offset as immediate.
            val immediate = event.type == 12
            if (holder.axisValue(holder.applyDirection(delta)) != 0.0f || immediate) {
                sent = sent or scope.trySend(ScrollOffset(delta, change.uptime, immediate)).isSuccess
            }
        } else {
            sent = false
        }
        return sent || alwaysConsume
    }

    companion object {
        @JvmStatic
        suspend fun updateLocation(controller: PageSearchController, holder: ScrollOffsetHolder, offset: ScrollOffset) {
            // The first offset goes into the trackers before the queue is drained, so its data
            // point comes first.
            val tracker = controller.velocityTracker
            val accumulated = Ref.ObjectRef<ScrollOffset>()
            accumulated.element = offset
            val uptime = offset.uptime
            val delta = offset.delta
            (tracker.xTracker as AxisVelocityTracker).addDataPoint(uptime, Float.fromBits((delta shr 32).toInt()))
            (tracker.yTracker as AxisVelocityTracker).addDataPoint(uptime, Float.fromBits((delta and 0xffffffffL).toInt()))
            // All queued offsets are merged into one, which adds a single data point at the merged
            // uptime.
            val pending = findLastScroll(controller.scope)
            if (pending != null) {
                val pendingUptime = pending.uptime
                val pendingDelta = pending.delta
                (tracker.xTracker as AxisVelocityTracker).addDataPoint(pendingUptime, Float.fromBits((pendingDelta shr 32).toInt()))
                (tracker.yTracker as AxisVelocityTracker).addDataPoint(pendingUptime, Float.fromBits((pendingDelta and 0xffffffffL).toInt()))
                accumulated.element = accumulated.element.merge(pending)
            }
            // The ref carries the merged offset into DragScrollLambda.
            controller.runScroll(DragScrollLambda(controller, holder, accumulated, null))
            // Each axis velocity is computed with a limit of Float.MAX_VALUE; both go to x_2.c,
            // and its result is wrapped in Velocity2D for onStopped.
            val velocity = com.facebook.react.uimanager.x_2.c(
                (tracker.xTracker as AxisVelocityTracker).calculateVelocity(Float.MAX_VALUE),
                (tracker.yTracker as AxisVelocityTracker).calculateVelocity(Float.MAX_VALUE)
            )
            (controller.onStopped as suspend (Velocity2D) -> Any?).invoke(Velocity2D(velocity))
        }

        // Merges every offset still queued in the channel.
        @JvmStatic
        fun findLastScroll(channel: Channel<ScrollOffset>): ScrollOffset? {
            // The poller's sequence is iterated until no offset is left; an empty channel returns
            // null.
            val poller = ChannelPoller(channel, 1)
            var merged: ScrollOffset? = null
            val iterator = CloseUtils.iteratorOf(PollSequenceLambda(poller, null))
            while (iterator.hasNext()) {
                var next = iterator.next() as ScrollOffset
                if (merged != null) {
                    // Earlier offsets are the receiver of merge, so queue order is kept.
                    next = merged.merge(next)
                }
                merged = next
            }
            return merged
        }
    }
}
