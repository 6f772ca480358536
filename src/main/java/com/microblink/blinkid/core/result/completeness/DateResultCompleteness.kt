/*
 * Carries, for a date parsed by native code, a parsed flag and a map from AlphabetType to
 * StringCompleteness, and moves it across a Parcel or builds it from a native handle.
 * writeToParcel and CREATOR must keep the same field order. fromNative asks native code for the
 * flag and then once per alphabet, so that path yields one key per AlphabetType entry.
 */
package com.microblink.blinkid.core.result.completeness

import android.os.Parcel
import android.os.Parcelable
import com.microblink.blinkid.core.result.AlphabetType

/**
 * Completeness info for date parsed by native code.
 */
data class DateResultCompleteness(
    /**
     * Stores information about every piece of date that might be present in parsed string.
     * Key = alphabet type,
     * Value = information on how much of that string was parsed.
     */
    val originalString: LinkedHashMap<AlphabetType, StringCompleteness?>,

    /**
     * Was a specific day, month and year actually found.
     */
    val parsed: Boolean
) : DateType() {

    /**
     * Layout: parsed as 0/1, the entry count, then for each entry its enum name, a 0/1 presence
     * flag, and the payload only when present. For example, two entries with the second null write
     * flag, 2, name, 1, payload, name, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (parsed) 1 else 0)
        parcel.writeInt(originalString.size)
        for (entry in originalString) {
            parcel.writeString(entry.key.name)
            if (entry.value == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                entry.value!!.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Combines the same two properties that the generated equals compares, so equal objects hash
     * alike.
     */
    override fun hashCode(): Int {
        return parsed.hashCode() * 31 + originalString.hashCode()
    }

    override fun toString(): String {
        return "DateResultCompleteness(parsed=$parsed, originalString=$originalString)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DateResultCompleteness> = object : Parcelable.Creator<DateResultCompleteness> {
            override fun createFromParcel(parcel: Parcel): DateResultCompleteness {
                val parsed = parcel.readInt() != 0
                val originalStringSize = parcel.readInt()
                val hashMap = LinkedHashMap<AlphabetType, StringCompleteness?>(originalStringSize)
                for (i in 0 until originalStringSize)
                    // Keys are restored by enum name, so renaming an AlphabetType constant makes
                    // valueOf throw IllegalArgumentException on parcels that still hold the old
                    // name.
                    hashMap[AlphabetType.valueOf(parcel.readString()!!)] =
                        if (parcel.readInt() != 0) {
                            StringCompleteness.CREATOR.createFromParcel(parcel)
                        }
                        else null
                return DateResultCompleteness(
                    hashMap,
                    parsed
                )
            }

            override fun newArray(size: Int): Array<DateResultCompleteness?> {
                return arrayOfNulls(size)
            }
        }

        private external fun nativeGetDateResultCompletenessBooleans(handle: Long, outBooleanArray: BooleanArray): Int
        private external fun nativeGetStringCompletenessFromAlphabet(handle: Long, alphabetIndex: Int): Long

        internal fun fromNative(handle: Long): DateResultCompleteness? {
            if (handle == 0L) return null

            val stringCompletenessHashMap = LinkedHashMap<AlphabetType, StringCompleteness?>()
            val completenessBools = BooleanArray(1)
            val booleansResult = nativeGetDateResultCompletenessBooleans(handle, completenessBools)
            // A -1 status from native code means there is no usable flag, so no object is built.
            if (booleansResult == -1) return null
            else {
                for (alphabetType in AlphabetType.entries) {
                    // The alphabet is passed by ordinal, so reordering AlphabetType entries
                    // changes which native slot each key reads.
                    val originalStringOffset = nativeGetStringCompletenessFromAlphabet(handle, alphabetType.ordinal)
                    // A zero offset stores null explicitly, which keeps the key in the map.
                    stringCompletenessHashMap[alphabetType] =
                        if (originalStringOffset != 0L) StringCompleteness.fromNative(originalStringOffset)
                        else null
                }
            }
            return DateResultCompleteness(
                stringCompletenessHashMap,
                completenessBools[0]
            )
        }
    }
}
