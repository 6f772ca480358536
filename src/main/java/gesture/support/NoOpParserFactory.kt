package gesture.support

import android.view.MotionEvent
import android.view.VelocityTracker
import clock.TimeSource
import media.TrackFormat
import paths.FilePath
import subtitle.Parser
import subtitle.ParserFactory

/**
 * Parser factory that supports no formats; it also serves as a wall-clock time source.
 */
class NoOpParserFactory : ParserFactory, TimeSource {

    override fun now(): Long =
        System.currentTimeMillis()

    override fun supportsFormat(format: TrackFormat): Boolean = false

    /**
     * supportsFormat is false for every format, so reaching this always throws.
     */
    override fun create(format: TrackFormat): Parser {
        throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
    }

    override fun getCueReplacementBehavior(format: TrackFormat): Int =
        1

    companion object {
        /**
         * Adds the event to the tracker in raw screen coordinates and restores
         * the event's location afterwards.
         */
        @JvmStatic
        fun VelocityTracker.addMovementWithRawOffset(ev: MotionEvent) {
            // Raw minus local position, e.g. rawX 300 and x 40 give dx 260.
            val dx = ev.rawX - ev.x
            val dy = ev.rawY - ev.y
            ev.offsetLocation(dx, dy)
            addMovement(ev)
            // Restores the original location so the caller's event is left unchanged.
            ev.offsetLocation(-dx, -dy)
        }

        /** True when the path's name does not end with `.class`, ignoring case. */
        @JvmStatic
        fun FilePath.isNotClassResource(): Boolean =
            !this.fileName().endsWith(".class", ignoreCase = true)
    }

}
