package com.microblink.blinkid.core.result.completeness

import android.os.Parcel
import android.os.Parcelable

/**
 * Completeness info for dependent's information
 */
data class DependentInfoCompleteness(
    /**
     * Date of birth
     */
    val dateOfBirth: DateCompleteness?,

    /**
     * Sex
     */
    val sex: StringCompleteness?,

    /**
     * Document number
     */
    val documentNumber: StringCompleteness?,

    /**
     * Full name of dependent, not split to first and last name
     */
    val fullName: StringCompleteness?
) : Parcelable {

    /**
     * Fields are written in constructor order, each preceded by a presence int (0 for null, 1 then
     * the body). dateOfBirth uses DateCompleteness's own layout and the rest use
     * StringCompleteness's, so the reader must use the matching CREATOR at each position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // nullable object is passed through Parcel as if readInt returns nonzero value, otherwise as null
        if (dateOfBirth == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            dateOfBirth.writeToParcel(parcel, flags)
        }
        // nullable object is passed through Parcel as if readInt returns nonzero value, otherwise as null
        if (sex == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            sex.writeToParcel(parcel, flags)
        }
        // nullable object is passed through Parcel as if readInt returns nonzero value, otherwise as null
        if (documentNumber == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            documentNumber.writeToParcel(parcel, flags)
        }
        // nullable object is passed through Parcel as if readInt returns nonzero value, otherwise as null
        if (fullName == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            fullName.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DependentInfoCompleteness> = object : Parcelable.Creator<DependentInfoCompleteness> {
            // The argument order must mirror writeToParcel: dateOfBirth through
            // DateCompleteness.CREATOR, then sex, documentNumber and fullName through
            // StringCompleteness.CREATOR.
            override fun createFromParcel(parcel: Parcel): DependentInfoCompleteness {
                return DependentInfoCompleteness(
                    if (parcel.readInt() == 0) null // nullable object is passed through Parcel as if readInt returns nonzero value, otherwise as null
                    else DateCompleteness.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null // nullable object is passed through Parcel as if readInt returns nonzero value, otherwise as null
                    else StringCompleteness.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null // nullable object is passed through Parcel as if readInt returns nonzero value, otherwise as null
                    else StringCompleteness.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null // nullable object is passed through Parcel as if readInt returns nonzero value, otherwise as null
                    else StringCompleteness.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<DependentInfoCompleteness?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Each getter returns a sub-handle for one field. For the date, a zero sub-handle becomes
         * null in DateCompleteness.fromNative.
         */
        private external fun nativeGetDateOfBirthDateCompleteness(nativeHandle: Long): Long
        private external fun nativeGetSexStringCompleteness(nativeHandle: Long): Long
        private external fun nativeGetDocumentNumberStringCompleteness(nativeHandle: Long): Long
        private external fun nativeGetFullNameStringCompleteness(nativeHandle: Long): Long

        /**
         * Unlike the sibling classes, there is no zero-handle check here, and an object is always
         * returned. Fields that can't be built are null.
         */
        internal fun fromNative(handle: Long): DependentInfoCompleteness {
            return DependentInfoCompleteness(
                DateCompleteness.fromNative(nativeGetDateOfBirthDateCompleteness(handle)),
                StringCompleteness.fromNative(nativeGetSexStringCompleteness(handle)),
                StringCompleteness.fromNative(nativeGetDocumentNumberStringCompleteness(handle)),
                StringCompleteness.fromNative(nativeGetFullNameStringCompleteness(handle))
            )
        }
    }
}
