package com.microblink.blinkid.core.result.viz

import android.os.Parcel
import android.os.Parcelable
import com.microblink.blinkid.core.result.completeness.ExtractionAttribute

/**
 * Completeness of the VIZ document data.
 *
 * @param attribute Extraction attribute associated with the VIZ data
 * @param fields Field-level completeness of the VIZ data
 */
data class VizCompleteness(
    val attribute: ExtractionAttribute,
    val fields: VizFieldsCompleteness?
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Parcel layout is the attribute name, then a 1/0 presence flag, then the fields only when the
     * flag is 1. The CREATOR reads these in the same order, so both sides must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(attribute.name)
            if (fields != null) {
                writeInt(1)
                fields.writeToParcel(this, flags)
            } else {
                writeInt(0)
            }
        }
    }

    companion object {
        /**
         * Parcelable creator object for reconstructing [VizCompleteness] instance from parcel.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<VizCompleteness> {
            override fun createFromParcel(parcel: Parcel): VizCompleteness {
                val attributeName = parcel.readString()
                // The attribute is stored by enum name, so reordering ExtractionAttribute
                // constants keeps parcels readable. valueOf throws on an unknown name, and !!
                // throws if the string is null.
                val attribute = ExtractionAttribute.valueOf(attributeName!!)
                val fields = if (parcel.readInt() == 0) {
                    null
                } else {
                    VizFieldsCompleteness.CREATOR.createFromParcel(parcel)
                }

                return VizCompleteness(
                    attribute = attribute,
                    fields = fields
                )
            }
            override fun newArray(size: Int) = arrayOfNulls<VizCompleteness>(size)
        }

        /**
         * Creates a new VizCompleteness instance from given native handle.
         *
         * @param nativeHandle handle to native VizCompleteness instance
         * @return VizCompleteness instance reconstructed from native handle, or null if the handle is 0
         */
        fun createFromPointer(nativeHandle: Long): VizCompleteness? {
            if (nativeHandle == 0L) {
                return null
            }

            // Native code returns an ordinal, so the index must follow the ExtractionAttribute
            // declaration order. A value outside the entries throws IndexOutOfBoundsException.
            val attribute = ExtractionAttribute.entries[
                nativeGetVizAttribute(nativeHandle)
            ]

            val fieldsPtr = nativeGetVizFieldsCompleteness(nativeHandle)
            // A zero pointer means there is no field-level data. In that case fields stays null
            // instead of being built from a null handle.
            val fields = if (fieldsPtr == 0L) {
                null
            } else {
                VizFieldsCompleteness.fromNativeHandle(fieldsPtr)
            }

            return VizCompleteness(
                attribute = attribute,
                fields = fields
            )
        }

        private external fun nativeGetVizAttribute(nativeHandle: Long): Int

        private external fun nativeGetVizFieldsCompleteness(nativeHandle: Long): Long
    }
}
