/*
 * Compares surface groups for sorting, with the constructor's kind choosing the preference list
 * from ConversationApi.
 */
package app.camera.config

import camera.StreamFormat
import camera.SurfaceGroup
import java.util.Comparator

/**
 * Orders surface groups by the highest position any of their outputs takes in a preference list.
 */
internal class ConfigOrderComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(obj: Any?, obj2: Any?): Int {
        // Kind 0 ranks by dynamic range, and every other kind ranks by image format, wrapped in
        // StreamFormat before lookup.
        when (kind) {
            0 -> {
                val max = (obj as SurfaceGroup).outputs.maxOf {
                    // An output whose value is absent from the list scores -1, and an empty
                    // outputs list makes maxOf throw.
                    ConversationApi.dynamicRangeOrder.indexOf(it.dynamicRange)
                }

                val max2 = (obj2 as SurfaceGroup).outputs.maxOf {
                    ConversationApi.dynamicRangeOrder.indexOf(it.dynamicRange)
                }

                // With maxima 2 and 5 the result is negative, so the first group sorts earlier.
                return compareValues(max, max2)
            }

            else -> {
                val max = (obj as SurfaceGroup).outputs.maxOf {
                    ConversationApi.formatOrder.indexOf(StreamFormat(it.imageFormat))
                }

                val max2 = (obj2 as SurfaceGroup).outputs.maxOf {
                    ConversationApi.formatOrder.indexOf(StreamFormat(it.imageFormat))
                }

                return compareValues(max, max2)
            }
        }
    }
}
