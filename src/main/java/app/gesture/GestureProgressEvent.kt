/*
 * Carries one gesture update for a view on a surface and turns it into a React Native map, naming
 * the event after its gesture type.
 */
package app.gesture

import app.eventbase.StateHolderRef
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

class GestureProgressEvent(
    surfaceId: Int,
    viewTag: Int,
    val event: GestureType,
    val height: Double,
    val progress: Double,
    val duration: Int,
    val target: Int,
) : StateHolderRef(surfaceId, viewTag) {

    companion object {
        val MOVE_TYPE = GestureType.Move
        val START_TYPE = GestureType.Start
        val END_TYPE = GestureType.End
        val INTERACTIVE_TYPE = GestureType.Interactive
    }

    /**
     * Reports that these events cannot be coalesced, so separate updates are not merged together.
     */
    override fun canCoalesce() = false

    /**
     * Only the four numeric fields go into the payload. The gesture type shows up only through the
     * event name.
     */
    override fun getEventData(): WritableMap? {
        val map = Arguments.createMap()
        map.putDouble("progress", progress)
        map.putDouble("height", height)
        map.putInt("duration", duration)
        map.putInt("target", target)
        return map
    }

    override fun getEventName() = event.eventName

}
