/*
 * Keeps, for each alphabet type, an optional string completeness value, and moves that map across
 * a Parcel or builds it from a native handle. fromNativeHandle asks the native side once per
 * AlphabetType entry, in declaration order, and stores null where the native pointer is 0.
 * writeToParcel writes a count, then for each entry its enum name, a presence flag and the nested
 * value, and the Parcel constructor reads them back in exactly that order. Because the map is a
 * LinkedHashMap, entry order survives the round trip.
 */
package com.microblink.blinkid.core.result.completeness

import android.os.Parcel
import android.os.Parcelable
import com.microblink.blinkid.core.result.AlphabetType

public data class StringResultCompleteness(
    public val expectedAlphabets: LinkedHashMap<AlphabetType, StringCompleteness?>,
) : StringType(), Parcelable {
    public override fun describeContents(): Int = 0

    public override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first so the reading constructor knows how many name/flag/value groups
        // follow.
        dest.writeInt(expectedAlphabets.size)
        expectedAlphabets.forEach { (alphabetType, stringCompleteness) ->
            dest.writeString(alphabetType.name)
            // A null value is written as flag 0 alone, while a present value is flag 1 followed by
            // its own parcel data, so the reader must check the flag before reading a nested
            // object.
            if (stringCompleteness == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                stringCompleteness.writeToParcel(dest, flags)
            }
        }
    }

    internal constructor(source: Parcel) : this(
        source.readInt().let { size ->
            LinkedHashMap<AlphabetType, StringCompleteness?>(size).apply {
                repeat(size) {
                    // Keys are matched by enum name, not ordinal, and valueOf throws
                    // IllegalArgumentException for a name that no longer exists.
                    this[AlphabetType.valueOf(source.readString()!!)] =
                        if (source.readInt() == 0) null else StringCompleteness.CREATOR.createFromParcel(source)
                }
            }
        }
    )

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<StringResultCompleteness> =
            object : Parcelable.Creator<StringResultCompleteness> {
                override fun createFromParcel(source: Parcel): StringResultCompleteness =
                    StringResultCompleteness(source)

                override fun newArray(size: Int): Array<StringResultCompleteness?> = arrayOfNulls(size)
            }

        public fun fromNativeHandle(handle: Long): StringResultCompleteness? {
            // A zero handle yields null rather than an empty map.
            if (handle == 0L) return null
            val expectedAlphabets = LinkedHashMap<AlphabetType, StringCompleteness?>()
            // Every AlphabetType becomes a key even when its value is null, so with N enum entries
            // the map always holds N keys.
            AlphabetType.entries.forEach { alphabetType ->
                val ptr =
                    nativeGetStringCompletenessFromAlphabet(handle, alphabetType.ordinal).takeIf { it != 0L }
                expectedAlphabets[alphabetType] = ptr?.let { StringCompleteness.fromNative(it) }
            }
            return StringResultCompleteness(expectedAlphabets)
        }

        // The alphabet is passed by ordinal, so the native lookup depends on the enum's
        // declaration order.
        private external fun nativeGetStringCompletenessFromAlphabet(
            ptrStringResult: Long,
            ordinalAlphabet: Int,
        ): Long
    }
}
