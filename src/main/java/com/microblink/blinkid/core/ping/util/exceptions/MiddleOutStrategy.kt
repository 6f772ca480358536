/*
 * Sorts each frame of an intermediate stack trace into SDK frames, other original frames or
 * omitted markers, and caps the original frames at a fixed count. It then restores the original
 * order and inserts an OmittedStackTraceElement for each run of dropped indices.
 */
package com.microblink.blinkid.core.ping.util.exceptions

/**
 * Trims stack traces by keeping all SDK (com.microblink.*) frames and distributing
 * the remaining budget equally between the beginning and end of non-SDK framework frames.
 */
private class MiddleOutStrategy : StackTraceTrimmingStrategy {

    private val maxFrameCount: Int = 100

    private val sdkPackagePrefixes: Set<String> = setOf(
        "com.microblink",
    )

    private data class IndexedFrame(
        val originalIndex: Int,
        val element: IntermediateStackTraceElement,
    )

    override fun trim(stackTrace: List<IntermediateStackTraceElement>): List<IntermediateStackTraceElement> {
        val sdkFrames = mutableListOf<IndexedFrame>()
        val beginnerFrames = mutableListOf<IndexedFrame>()
        val endFrames = mutableListOf<IndexedFrame>()

        stackTrace.forEachIndexed { index, element ->
            val indexedFrame = IndexedFrame(index, element)
            when (element) {
                is OriginalStackTraceElement -> {
                    val className = element.stackTraceElement.className
                    if (sdkPackagePrefixes.any { className.startsWith(it) }) {
                        sdkFrames += indexedFrame
                    } else {
                        beginnerFrames += indexedFrame
                    }
                }
                is OmittedStackTraceElement -> {
                    endFrames += indexedFrame
                }
            }
        }

        // Omitted markers don't count toward the cap, so if SDK plus other frames fit, the input
        // comes back unchanged.
        if (sdkFrames.size + beginnerFrames.size <= maxFrameCount) {
            return stackTrace
        }

        // With 100 or more SDK frames, only SDK frames are returned, uncut and with no gap
        // markers.
        if (sdkFrames.size >= maxFrameCount) {
            return sdkFrames.map { it.element }
        }

        val maxBeginnerFrames = maxFrameCount - sdkFrames.size
        val trimmedBeginner = if (beginnerFrames.size > maxBeginnerFrames) {
            val half = maxBeginnerFrames / 2
            // Example: 30 SDK frames and 150 others give a budget of 70, keeping the first 35 and
            // last 35 others; an odd budget gives the extra frame to the tail.
            beginnerFrames.take(half) + beginnerFrames.takeLast(maxBeginnerFrames - half)
        } else {
            beginnerFrames
        }

        // Sorting by original index undoes the grouping, so kept frames reappear in stack order.
        val finalFrames = (sdkFrames + trimmedBeginner + endFrames).sortedBy { it.originalIndex }

        val result = mutableListOf<IntermediateStackTraceElement>()
        var previousIndex = -1
        for (entry in finalFrames) {
            // A jump such as kept index 34 then 115 inserts a marker for 80 frames; a gap before
            // the first kept frame gets none.
            if (previousIndex != -1 && entry.originalIndex > previousIndex + 1) {
                val omittedCount = entry.originalIndex - previousIndex - 1
                result += OmittedStackTraceElement(omittedCount)
            }
            result += entry.element
            previousIndex = entry.originalIndex
        }

        return result
    }
}
