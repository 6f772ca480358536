package com.microblink.blinkid.core.settings.scanning

import android.os.Parcel
import android.os.Parcelable

/**
 * VIZ module settings
 *
 * @param presenceMandatory whether VIZ presence is mandatory in document
 * @param signatureImageExtractionEnabled whether signature image extraction is enabled
 * @param characterValidationEnabled whether character validation is enabled
 * @param resultAggregationEnabled whether partial results aggregation is enabled
 */
data class VizModuleSettings(
    val presenceMandatory: Boolean,
    val signatureImageExtractionEnabled: Boolean,
    val characterValidationEnabled: Boolean,
    val resultAggregationEnabled: Boolean?
) : Parcelable {

    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of [.writeToParcel],
     * the return value of this method must include the
     * [.CONTENTS_FILE_DESCRIPTOR] bit.
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by this Parcelable object instance.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (presenceMandatory) 1 else 0)
        dest.writeInt(if (signatureImageExtractionEnabled) 1 else 0)
        dest.writeInt(if (characterValidationEnabled) 1 else 0)

        // The nullable flag is written as a single 0 for null, or as 1 followed by 1 or 0 for the
        // value. For example, false becomes the pair 1,0.
        if (resultAggregationEnabled == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (resultAggregationEnabled) 1 else 0)
        }
    }

    /**
     * Creator class used for creating instances of [VizModuleSettings]
     * from parcel object.
     */
    companion object CREATOR : Parcelable.Creator<VizModuleSettings> {
        /**
         * Instances of [VizModuleSettings] from parcel object
         */
        override fun createFromParcel(source: Parcel): VizModuleSettings {
            // Reads follow the exact order of writeToParcel. Any change there must be mirrored
            // here, or later fields are misread.
            val presenceMandatory = source.readInt() != 0
            val signatureImageExtractionEnabled = source.readInt() != 0
            val characterValidationEnabled = source.readInt() != 0

            // The second int is read only when the presence flag is nonzero. This keeps null,
            // false and true as three distinct states after the round trip.
            var resultAggregationEnabled : Boolean? = null;
            if (source.readInt() != 0) {
                resultAggregationEnabled = source.readInt() != 0
            }

            return VizModuleSettings(presenceMandatory,
                signatureImageExtractionEnabled,
                characterValidationEnabled,
                resultAggregationEnabled
            )
        }

        /**
         * Creates a new array of [VizModuleSettings].
         */
        override fun newArray(size: Int): Array<VizModuleSettings?> {
            return arrayOfNulls(size)
        }
    }
}
