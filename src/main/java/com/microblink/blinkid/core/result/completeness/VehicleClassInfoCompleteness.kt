/*
 * Carries four optional Parcelable values for vehicle class, licence type, effective date and
 * expiry date, and moves them through a Parcel. writeToParcel writes them in that fixed order with
 * writeParcelable, and the Parcel constructor reads them back in the same order using this class's
 * class loader to resolve their concrete types. The companion adds native functions that each take
 * a vehicle class info pointer and return a Long, two per field.
 */
package com.microblink.blinkid.core.result.completeness

import android.os.Parcel
import android.os.Parcelable

public data class VehicleClassInfoCompleteness<StringType : Parcelable, DateType : Parcelable>(
    public val vehicleClass: Parcelable?,
    public val licenceType: Parcelable?,
    public val effectiveDate: Parcelable?,
    public val expiryDate: Parcelable?,
) : Parcelable {
    public override fun describeContents(): Int = 0

    public override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeParcelable stores each value's class name with its data and writes a null marker
        // for null, so nulls round-trip without a separate flag.
        dest.writeParcelable(vehicleClass, flags)
        dest.writeParcelable(licenceType, flags)
        dest.writeParcelable(effectiveDate, flags)
        dest.writeParcelable(expiryDate, flags)
    }

    /**
     * The four reads must stay in the same order as the four writes, or values land in the wrong
     * properties.
     */
    internal constructor(source: Parcel) : this(
        source.readParcelable(VehicleClassInfoCompleteness::class.java.classLoader),
        source.readParcelable(VehicleClassInfoCompleteness::class.java.classLoader),
        source.readParcelable(VehicleClassInfoCompleteness::class.java.classLoader),
        source.readParcelable(VehicleClassInfoCompleteness::class.java.classLoader),
    )

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<VehicleClassInfoCompleteness<*, *>> =
            object : Parcelable.Creator<VehicleClassInfoCompleteness<*, *>> {
                // The type arguments cannot be recovered from the parcel, so the instance is built
                // as VehicleClassInfoCompleteness<Parcelable, Parcelable>.
                override fun createFromParcel(source: Parcel): VehicleClassInfoCompleteness<*, *> =
                    VehicleClassInfoCompleteness<Parcelable, Parcelable>(source)

                override fun newArray(size: Int): Array<VehicleClassInfoCompleteness<*, *>?> = arrayOfNulls(size)
            }

        // Each of these takes the same vehicle class info pointer and returns a Long.
        external fun getVehicleClassCompleteness(ptrVehicleClassInfo: Long): Long

        external fun getLicenceTypeCompleteness(ptrVehicleClassInfo: Long): Long

        external fun getEffectiveDateCompleteness(ptrVehicleClassInfo: Long): Long

        external fun getExpiryDateCompleteness(ptrVehicleClassInfo: Long): Long

        external fun getVehicleClassResultCompleteness(ptrVehicleClassInfo: Long): Long

        external fun getLicenceTypeResultCompleteness(ptrVehicleClassInfo: Long): Long

        external fun getEffectiveDateResultCompleteness(ptrVehicleClassInfo: Long): Long

        external fun getExpiryDateResultCompleteness(ptrVehicleClassInfo: Long): Long
    }
}
