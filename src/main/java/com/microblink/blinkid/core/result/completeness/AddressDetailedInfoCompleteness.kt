package com.microblink.blinkid.core.result.completeness

import android.os.Parcel
import android.os.Parcelable

/**
 *  Completeness info for additional address detailed information
 */
data class AddressDetailedInfoCompleteness(
    /**
     * Street
     */
    val street: StringCompleteness?,

    /**
     * Postal code
     */
    val postalCode: StringCompleteness?,
    /**
     * City
     */
    val city: StringCompleteness?,

    /**
     * Jurisdiction
     */
    val jurisdiction: StringCompleteness?
) : Parcelable {

    /**
     * Fields are written in constructor order (street, postalCode, city, jurisdiction), each
     * preceded by a presence int: 0 for null, 1 then the body. createFromParcel reads them back in
     * the same order, so changing the order on one side alone breaks the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // nullable object is passed through Parcel as if readInt returns nonzero value, otherwise as null
        if (street == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            street.writeToParcel(parcel, flags)
        }
        // nullable object is passed through Parcel as if readInt returns nonzero value, otherwise as null
        if (postalCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            postalCode.writeToParcel(parcel, flags)
        }
        // nullable object is passed through Parcel as if readInt returns nonzero value, otherwise as null
        if (city == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            city.writeToParcel(parcel, flags)
        }
        // nullable object is passed through Parcel as if readInt returns nonzero value, otherwise as null
        if (jurisdiction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            jurisdiction.writeToParcel(parcel, flags)
        }

    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressDetailedInfoCompleteness> = object :
            Parcelable.Creator<AddressDetailedInfoCompleteness> {
            // Each argument first reads a presence int. When it is 0, no body was written, so the
            // body read is skipped and the next field's flag comes next.
            override fun createFromParcel(parcel: Parcel): AddressDetailedInfoCompleteness {
                return AddressDetailedInfoCompleteness(
                    if (parcel.readInt() == 0) null // nullable object is passed through Parcel as if readInt returns nonzero value, otherwise as null
                    else StringCompleteness.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null // nullable object is passed through Parcel as if readInt returns nonzero value, otherwise as null
                    else StringCompleteness.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null // nullable object is passed through Parcel as if readInt returns nonzero value, otherwise as null
                    else StringCompleteness.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null // nullable object is passed through Parcel as if readInt returns nonzero value, otherwise as null
                    else StringCompleteness.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<AddressDetailedInfoCompleteness?> {
                return arrayOfNulls(size)
            }
        }

        private external fun nativeGetAddressDetailedInfoStreetCompleteness(nativeHandle: Long): Long
        private external fun nativeGetAddressDetailedInfoPostalCodeCompleteness(nativeHandle: Long): Long
        private external fun nativeGetAddressDetailedInfoCityCompleteness(nativeHandle: Long): Long
        private external fun nativeGetAddressDetailedInfoJurisdictionCompleteness(nativeHandle: Long): Long

        /**
         * A zero handle yields null. Otherwise the object is always built, and each field holds
         * whatever StringCompleteness.fromNative returns for its own sub-handle.
         */
        internal fun fromNative(handle: Long): AddressDetailedInfoCompleteness? {
            if (handle == 0L) return null

            return AddressDetailedInfoCompleteness(
                StringCompleteness.fromNative(nativeGetAddressDetailedInfoStreetCompleteness(handle)),
                StringCompleteness.fromNative(nativeGetAddressDetailedInfoPostalCodeCompleteness(handle)),
                StringCompleteness.fromNative(nativeGetAddressDetailedInfoCityCompleteness(handle)),
                StringCompleteness.fromNative(nativeGetAddressDetailedInfoJurisdictionCompleteness(handle))
            )
        }
    }
}
