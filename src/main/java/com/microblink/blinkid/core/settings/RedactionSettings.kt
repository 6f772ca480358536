/*
 * Carries redaction choices (a mode, a list of field types, optional document-number settings, and
 * flags for MRZ and barcode) as a Parcelable value object. writeToParcel flattens it as the mode
 * name, then a field count followed by each field name, then a 0/1 presence marker before the
 * optional nested settings, and finally the two flags as ints. CREATOR reads back exactly that
 * sequence. Enums travel by name rather than by ordinal, so they are rebuilt with valueOf. equals,
 * hashCode and toString cover all five properties.
 */
package com.microblink.blinkid.core.settings

import android.os.Parcel
import android.os.Parcelable
import com.microblink.blinkid.core.result.FieldType

class RedactionSettings internal constructor(
    val redactionMode: RedactionMode,
    val fields: ArrayList<FieldType>,
    val documentNumberRedactionSettings: DocumentNumberRedactionSettings?,
    val redactMrz: Boolean,
    val redactBarcode: Boolean
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RedactionSettings> =
            object : Parcelable.Creator<RedactionSettings> {
                override fun createFromParcel(parcel: Parcel): RedactionSettings {
                    // valueOf throws IllegalArgumentException if the name matches no RedactionMode
                    // constant, and !! throws if the string is null.
                    val redactionMode = RedactionMode.valueOf(parcel.readString()!!)
                    val fieldsSize = parcel.readInt()
                    // The count comes first and sizes the list; for example, a count of 3 is
                    // followed by exactly three name strings.
                    val fields = ArrayList<FieldType>(fieldsSize)
                    for (i in 0 until fieldsSize) {
                        fields.add(FieldType.valueOf(parcel.readString()!!))
                    }
                    // A marker of 0 means writeToParcel wrote no nested settings. Any other value
                    // means the nested settings follow inline and are read by their own CREATOR.
                    val docNumberSettings = if (parcel.readInt() == 0) null else DocumentNumberRedactionSettings.CREATOR.createFromParcel(parcel)
                    val redactMrz = parcel.readInt() != 0
                    val redactBarcode = parcel.readInt() != 0

                    return RedactionSettings(redactionMode, fields, docNumberSettings, redactMrz, redactBarcode)
                }

                override fun newArray(size: Int): Array<RedactionSettings?> {
                    return arrayOfNulls(size)
                }
            }

        private external fun nativeGetDefaultRedactionSettings(
            redactionMode: Int,
            prefixDigitsVisible: Int,
            suffixDigitsVisible: Int
        ): Long

        private external fun nativeGetRedactionSettingsFromNativePointer(
            nativePointer: Long,
            redactionModesArray: IntArray,
            settingsArray: BooleanArray,
            fieldsArray: IntArray
        )

        private external fun nativeGetFieldsLengthFromNativePointer(nativePointer: Long): Int

        private external fun nativeDeleteRedactionSettingsInstance(nativePointer: Long)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RedactionSettings) return false

        if (redactionMode != other.redactionMode) return false
        // ArrayList equality is order-sensitive, so the same field types in a different order make
        // two settings unequal.
        if (fields != other.fields) return false
        if (documentNumberRedactionSettings != other.documentNumberRedactionSettings) return false
        if (redactMrz != other.redactMrz) return false
        if (redactBarcode != other.redactBarcode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = redactionMode.hashCode()
        result = 31 * result + fields.hashCode()
        // A null nested settings object contributes 0 to the hash.
        result = 31 * result + (documentNumberRedactionSettings?.hashCode() ?: 0)
        result = 31 * result + redactMrz.hashCode()
        result = 31 * result + redactBarcode.hashCode()
        return result
    }

    override fun toString(): String {
        return "RedactionSettings(" +
                "redactionMode=$redactionMode, " +
                "fields=$fields, " +
                "documentNumberRedactionSettings=$documentNumberRedactionSettings, " +
                "redactMrz=$redactMrz, " +
                "redactBarcode=$redactBarcode" +
                ")"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(redactionMode.name)
        parcel.writeInt(fields.size)
        for (field in fields) {
            parcel.writeString(field.name)
        }
        // The presence marker lets the reader detect null without trying to read a nested object
        // that was never written.
        if (documentNumberRedactionSettings == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            documentNumberRedactionSettings.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (redactMrz) 1 else 0)
        parcel.writeInt(if (redactBarcode) 1 else 0)
    }
}
