/*
 * Holds completeness values for the driver license detail fields and moves them across Android
 * Parcels, with generic string and date types. writeToParcel and Creator.createFromParcel use one
 * fixed order: four parcelable string values, then a presence flag, a count and each vehicle class
 * entry. The companion declares JNI getters that take a native handle and return a Long or a
 * nullable LongArray for each field.
 */
package com.microblink.blinkid.core.result.completeness

import android.os.Parcel
import android.os.Parcelable

/**
 * Both type parameters are bound to Parcelable so the four string fields can go through
 * writeParcelable, while the list entries write themselves through VehicleClassInfoCompleteness.
 */
class DriverLicenseDetailedInfoCompleteness<StringType : Parcelable, DateType : Parcelable>(
    val restrictions: StringType?,
    val endorsements: StringType?,
    val vehicleClass: StringType?,
    val conditions: StringType?,
    val vehicleClassesInfo: List<VehicleClassInfoCompleteness<StringType, DateType>>?
) : Parcelable {
    /**
     * Zero means the flattened form holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(p0: Parcel, p1: Int) {
        // writeParcelable also records each value's class name and handles null, so these four
        // fields need no presence flag of their own.
        p0.writeParcelable(restrictions, p1)
        p0.writeParcelable(endorsements, p1)
        p0.writeParcelable(vehicleClass, p1)
        p0.writeParcelable(conditions, p1)
        // The list is 0 when null; otherwise it is 1, the size, then each entry written inline
        // with no class name or per-entry flag. For example, two classes give 1, 2, entry, entry,
        // so the reader must call VehicleClassInfoCompleteness.CREATOR directly rather than
        // readParcelable.
        if (vehicleClassesInfo == null) {
            p0.writeInt(0)
        } else {
            p0.writeInt(1)
            p0.writeInt(vehicleClassesInfo.size)
            for (aux in vehicleClassesInfo) {
                aux.writeToParcel(p0, p1)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DriverLicenseDetailedInfoCompleteness<*, *>) return false

        if (restrictions != other.restrictions) return false
        if (endorsements != other.endorsements) return false
        if (vehicleClass != other.vehicleClass) return false
        if (conditions != other.conditions) return false
        if (vehicleClassesInfo != other.vehicleClassesInfo) return false

        return true
    }

    override fun hashCode(): Int {
        // Kotlin's Any?.hashCode() returns 0 for a null restrictions, matching the ?: 0 used for
        // the other fields.
        var result = restrictions.hashCode()
        result = 31 * result + (endorsements?.hashCode() ?: 0)
        result = 31 * result + (vehicleClass?.hashCode() ?: 0)
        result = 31 * result + (conditions?.hashCode() ?: 0)
        result = 31 * result + (vehicleClassesInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DriverLicenseDetailedInfoCompleteness(restrictions=$restrictions, endorsements=$endorsements, vehicleClass=$vehicleClass, conditions=$conditions, vehicleClassesInfo=$vehicleClassesInfo)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DriverLicenseDetailedInfoCompleteness<*, *>> = Creator()

        /**
         * Each field has a String and a StringResult getter pair, each taking the same native
         * handle.
         */
        external fun getRestrictionsStringCompleteness(nativeHandle: Long): Long

        external fun getRestrictionsStringResultCompleteness(nativeHandle: Long): Long

        external fun getEndorsementsStringCompleteness(nativeHandle: Long): Long

        external fun getEndorsementsStringResultCompleteness(nativeHandle: Long): Long

        external fun getVehicleClassStringCompleteness(nativeHandle: Long): Long

        external fun getVehicleClassStringResultCompleteness(nativeHandle: Long): Long

        external fun getConditionsStringCompleteness(nativeHandle: Long): Long

        external fun getConditionsStringResultCompleteness(nativeHandle: Long): Long

        /**
         * The vehicle classes getters return one Long per entry, or null.
         */
        external fun getVehicleClassesInfoStringCompleteness(nativeHandle: Long): LongArray?

        external fun getVehicleClassesInfoStringResultCompleteness(nativeHandle: Long): LongArray?
    }

    class Creator : Parcelable.Creator<DriverLicenseDetailedInfoCompleteness<*, *>> {
        override fun newArray(p0: Int): Array<DriverLicenseDetailedInfoCompleteness<*, *>?> =
            arrayOfNulls(p0)

        /**
         * Generic types are erased at runtime, so entries are read as
         * VehicleClassInfoCompleteness<Parcelable, Parcelable> and cast without a check.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(p0: Parcel): DriverLicenseDetailedInfoCompleteness<*, *> {
            // Passing this class's loader lets readParcelable resolve the app's own Parcelable
            // classes from the recorded class names.
            val restrictions: Parcelable? =
                p0.readParcelable(DriverLicenseDetailedInfoCompleteness::class.java.classLoader)
            val endorsements: Parcelable? =
                p0.readParcelable(DriverLicenseDetailedInfoCompleteness::class.java.classLoader)
            val vehicleClass: Parcelable? =
                p0.readParcelable(DriverLicenseDetailedInfoCompleteness::class.java.classLoader)
            val conditions: Parcelable? =
                p0.readParcelable(DriverLicenseDetailedInfoCompleteness::class.java.classLoader)
            // This mirrors writeToParcel: flag 0 gives null, otherwise a count is read and that
            // many entries follow. A count of 0 gives an empty list, not null.
            val vehicleClassesInfo = if (p0.readInt() == 0) {
                null
            } else {
                val mutableList = mutableListOf<VehicleClassInfoCompleteness<Parcelable, Parcelable>>()
                repeat(p0.readInt()) {
                    mutableList.add(
                        VehicleClassInfoCompleteness.CREATOR.createFromParcel(p0)
                                as VehicleClassInfoCompleteness<Parcelable, Parcelable>
                    )
                }
                mutableList
            }

            // The type arguments are inferred as Parcelable, and the caller sees the result as <*,
            // *>.
            return DriverLicenseDetailedInfoCompleteness(
                restrictions,
                endorsements,
                vehicleClass,
                conditions,
                vehicleClassesInfo
            )
        }
    }
}
