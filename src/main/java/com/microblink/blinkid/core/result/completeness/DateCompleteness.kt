package com.microblink.blinkid.core.result.completeness

import android.os.Parcel
import android.os.Parcelable

/**
 * Completeness info for date that has been interpreted as a date.
 */
data class DateCompleteness(
    /**
     * Whether a specific day, month and year were actually found.
     */
    val parsed: Boolean,

    /**
     * The completeness info of the original string representation of the date as it appears
     * on the document.
     */
    val originalString: StringCompleteness
) : DateType(), Parcelable {

    /**
     * Layout is parsed as an int (1/0) followed directly by originalString. There is no presence
     * flag because originalString is non-nullable, and createFromParcel reads it unconditionally.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (parsed) 1 else 0)
        originalString.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DateCompleteness> = object : Parcelable.Creator<DateCompleteness> {
            override fun createFromParcel(parcel: Parcel): DateCompleteness {
                return DateCompleteness(
                    parcel.readInt() != 0,
                    StringCompleteness.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<DateCompleteness?> {
                return arrayOfNulls(size)
            }
        }

        private external fun nativeGetDateCompleteness(handle: Long, outParsedOnOffset: BooleanArray): Int
        private external fun nativeGetOriginalStringCompleteness(handle: Long): Long

        internal fun fromNative(handle: Long): DateCompleteness? {
            if (handle == 0L) return null

            val parsedArray = BooleanArray(1)
            // A -1 return means the native read failed, and the whole date is dropped rather than
            // given a default parsed value. On success, slot 0 holds parsed.
            if (nativeGetDateCompleteness(handle, parsedArray) == -1) return null
            val parsed = parsedArray[0]

            val originalStringHandle = nativeGetOriginalStringCompleteness(handle)

            // originalString is non-nullable, so the date is dropped when its string completeness
            // can't be built.
            return DateCompleteness(
                parsed,
                StringCompleteness.fromNative(originalStringHandle) ?: return null
            )
        }
    }
}
