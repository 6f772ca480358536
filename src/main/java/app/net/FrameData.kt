/*
 * Carries one frame's bitmap, its frame and thread ids, and its begin and end timestamps.
 */
package app.net

import android.graphics.Bitmap

data class FrameData(
    val bitmap: Bitmap,
    val frameId: Int,
    val threadId: Int,
    val beginTimestamp: Long,
    val endTimestamp: Long,
)
