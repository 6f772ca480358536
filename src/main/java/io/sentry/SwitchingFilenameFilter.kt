/*
 * Sorts file names by kind: kind 0 hands each name to a holder and returns its answer, while any
 * other kind parses the base name of ".jpg" files as a Long, passes valid ones to the cache and
 * rejects every name.
 */
package io.sentry

import io.sentry.android.replay.ReplayCache
import java.io.File
import java.io.FilenameFilter

// Filename filter whose behaviour is selected by kind; the replay variant collects frames and accepts nothing.
class SwitchingFilenameFilter(val kind: Int, val target: Any?) : FilenameFilter
{
    override fun accept(dir: File?, filename: String): Boolean
    {
        return when (kind)
        {
            0 ->
            {
                val holder = target as v_2
                holder.a(filename)
            }
            else ->
            {
                val cache = target as ReplayCache
                if (filename.endsWith(".jpg"))
                {
                    val segment = File(dir, filename)
                    // For "1700.jpg" the key is "1700" and gets passed on; for "a.jpg"
                    // toLongOrNull gives null, so the file is skipped.
                    val key = segment.name.substringBefore(".")
                    val timestamp = key.toLongOrNull()
                    if (timestamp != null) cache.b(segment, timestamp, null)
                }
                false
            }
        }
    }
}
