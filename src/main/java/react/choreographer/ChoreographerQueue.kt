/*
 * Queues frame callbacks per FrameType and drives them with one shared frameCallback posted to the
 * Choreographer. A post happens only when none is pending, and the callback is withdrawn once the
 * count of queued callbacks falls to zero. Queue and count changes happen while synchronized on
 * callbackQueues. The constructor posts a ChoreographerTask to the UI thread. While choreographer
 * is still null, scheduleFrame posts another task instead of scheduling.
 */
package react.choreographer

import android.view.Choreographer
import choreography.ChoreographerHolder
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.uimanager.x_2
import frames.FrameCallbackRunner
import java.util.ArrayDeque
import logging.Log2

internal class ChoreographerQueue {
    var choreographer: ChoreographerHolder? = null
    /**
     * Each FrameType index owns one deque, in the order of FrameType.entries.
     */
    val callbackQueues = Array(FrameType.entries.size) { ArrayDeque<Choreographer.FrameCallback>() }
    var callbackCount = 0
    var scheduled = false
    val frameCallback = FrameCallbackRunner(4, this)

    init {
        UiThreadUtil.runOnUiThread(ChoreographerTask(this, 0))
    }

    fun postCallback(frameType: FrameType, callback: Choreographer.FrameCallback) {

        synchronized(callbackQueues) {
            callbackQueues[frameType.index].addLast(callback)
            x_2.f(++callbackCount > 0)

            scheduleFrame()
        }
    }

    fun removeCallback(frameType: FrameType, callback: Choreographer.FrameCallback?) {

        synchronized(callbackQueues) {
            // Removes only the first matching entry. If the callback is absent, the event is only
            // logged and the count is unchanged.
            if (callbackQueues[frameType.index].removeFirstOccurrence(callback)) {
                --callbackCount
                // This unschedules the frame only when the last queued callback has just been
                // removed.
                cancelFrameCallback()
            } else {
                Log2.log("ReactNative", "Tried to remove non-existent frame callback")
            }
        }
    }

    fun cancelFrameCallback() {
        x_2.f(callbackCount >= 0)
        if (callbackCount == 0 && scheduled) {
            if (this.choreographer != null) {
                (this.choreographer!!.value as Choreographer).removeFrameCallback(this.frameCallback)
            }

            scheduled = false
        }
    }

    fun scheduleFrame() {
        if (!scheduled) {
            if (this.choreographer == null) {
                // The choreographer is not available yet; retry on the UI thread
                UiThreadUtil.runOnUiThread(ChoreographerTask(this, 1))
                return
            }
            (this.choreographer!!.value as Choreographer).postFrameCallback(this.frameCallback)
            // The flag keeps frameCallback from being posted twice before it runs or is removed.
            this.scheduled = true
        }
    }

    companion object {

        @JvmField
        var instance: ChoreographerQueue? = null
    }
}
