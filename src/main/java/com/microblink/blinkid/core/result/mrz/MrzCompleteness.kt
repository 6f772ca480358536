/*
 * Describes how the MRZ was extracted: a status, an attribute, an optional failure reason,
 * optional per-field completeness and a verified flag. fromNativeHandle fills an int array with
 * three enum ordinals through one native call, then gets the fields handle and the verified flag
 * through two more calls on the same handle. writeToParcel writes enums by name, precedes each
 * optional value with a 0/1 presence flag and writes the boolean as an int. The private Parcel
 * constructor reads these in the same order.
 */
package com.microblink.blinkid.core.result.mrz

import android.os.Parcel
import android.os.Parcelable
import com.microblink.blinkid.core.result.completeness.ExtractionAttribute
import com.microblink.blinkid.core.result.completeness.ExtractionFailureReason
import com.microblink.blinkid.core.result.completeness.ExtractionStatus

public data class MrzCompleteness(
    public val status: ExtractionStatus,
    public val attribute: ExtractionAttribute,
    public val failureReason: ExtractionFailureReason?,
    public val fields: MrzFieldsCompleteness?,
    public val verified: Boolean,
) : Parcelable {
    public override fun describeContents(): Int = 0

    public override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(status.name)
        dest.writeString(attribute.name)
        // The presence flag lets the reader know whether a name string follows.
        if (failureReason == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(failureReason.name)
        }
        if (fields == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            fields.writeToParcel(dest, flags)
        }
        // The reader treats any nonzero int as true.
        dest.writeInt(if (verified) 1 else 0)
    }

    /**
     * Arguments are evaluated in order, so each flag read happens just before its optional value.
     */
    private constructor(source: Parcel) : this(
        ExtractionStatus.valueOf(source.readString()!!),
        ExtractionAttribute.valueOf(source.readString()!!),
        if (source.readInt() == 0) null else ExtractionFailureReason.valueOf(source.readString()!!),
        if (source.readInt() == 0) null else MrzFieldsCompleteness.CREATOR.createFromParcel(source),
        source.readInt() != 0,
    )

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<MrzCompleteness> = object : Parcelable.Creator<MrzCompleteness> {
            override fun createFromParcel(source: Parcel): MrzCompleteness = MrzCompleteness(source)

            override fun newArray(size: Int): Array<MrzCompleteness?> = arrayOfNulls(size)
        }

        public fun fromNativeHandle(handle: Long): MrzCompleteness? {
            if (handle == 0L) return null
            // ordinals of status, attribute and failure reason
            val ints = IntArray(3)
            nativeGetMrzCompleteness(handle, ints)
            // Direct indexing throws IndexOutOfBoundsException if the native ordinal is out of
            // range.
            val status = ExtractionStatus.entries[ints[0]]
            val attribute = ExtractionAttribute.entries[ints[1]]
            // getOrNull turns an out-of-range ordinal into no failure reason, for example ints[2]
            // = -1 gives null.
            val failureReason = ExtractionFailureReason.entries.getOrNull(ints[2])
            val fields = MrzFieldsCompleteness.fromNative(nativeGetMrzFieldsCompleteness(handle))
            val verified = nativeGetMrzVerified(handle)
            return MrzCompleteness(status, attribute, failureReason, fields, verified)
        }

        private external fun nativeGetMrzCompleteness(ptrMrz: Long, result: IntArray): Int

        private external fun nativeGetMrzFieldsCompleteness(ptrMrz: Long): Long

        private external fun nativeGetMrzVerified(ptrMrz: Long): Boolean
    }
}
