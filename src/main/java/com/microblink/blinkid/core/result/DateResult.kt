package com.microblink.blinkid.core.result

import java.util.Locale

/**
 * String-based date result as it appears on the document. At the same time, it tries to
 * parse the date into integer fields if such parsing is possible.
 *
 * @property day Parsed day, or null if unknown or invalid.
 * @property month Parsed month, or null if unknown or invalid.
 * @property year Parsed year, or null if unknown or invalid.
 * @property originalString Original string found on the document for date.
 * @property isApproximate Whether [day], [month] or [year] are obtained through heuristic algorithm.
 * @property isValid Whether this [DateResult] object is valid.
 */
public data class DateResult<StringType> public constructor(
    val day: Int?,
    val month: Int?,
    val year: Int?,
    val originalString: StringType?,
    val isApproximate: Boolean,
    val isValid: Boolean
) {
    /**
     * Only a valid date is formatted, as zero-padded day and month followed by the year, e.g. day
     * 5, month 3, year 2021 gives "05.03.2021."; an invalid date gives an empty string.
     */
    override fun toString() = if (isValid) {
        String
            .format(
                Locale.US,
                "%02d.%02d.%d.",
                day,
                month,
                year
            )
    }
    else {
        ""
    }

    public companion object {
        external fun nativeGetStringResultDateBools(pointer: Long, output: BooleanArray)
        external fun nativeGetStringResultDateInts(pointer: Long, output: IntArray)
        external fun nativeGetOriginalStringResultPointer(pointer: Long): Long

        /**
         * Native code reports a missing day, month or year as 0, so 0 becomes null.
         */
        fun zeroToNull(value: Int) = if (value == 0) null else value

        fun fromPointer(pointer: Long): DateResult<String?> {
            // Slots are day, month and year, then isApproximate and isValid. The DateResult
            // arguments below read them by these indexes, so the order must match the native side.
            val ints = IntArray(3)
            val bools = BooleanArray(2)
            nativeGetSimpleStringDateInts(pointer, ints)
            nativeGetSimpleStringDateBools(pointer, bools)
            return DateResult(
                zeroToNull(ints[0]),
                zeroToNull(ints[1]),
                zeroToNull(ints[2]),
                nativeGetOriginalString(pointer),
                bools[0],
                bools[1]
            )
        }

        private external fun nativeGetSimpleStringDateInts(pointer: Long, output: IntArray)

        private external fun nativeGetSimpleStringDateBools(
            pointer: Long,
            output: BooleanArray
        )

        private external fun nativeGetOriginalString(pointer: Long): String
    }
}
