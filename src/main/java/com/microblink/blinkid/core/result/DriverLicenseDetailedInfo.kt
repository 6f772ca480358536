package com.microblink.blinkid.core.result

/**
 * A driver's license detailed result. If some of the related information could not be extracted, fields
 * [restrictions], [conditions], [endorsements] and [vehicleClass] may be null, empty or
 * have a null string result value in them.
 *
 * @property restrictions Restrictions which apply on license owner.
 * @property conditions Conditions which apply on license owner.
 * @property endorsements Endorsements which apply on license owner.
 * @property vehicleClass Vehicle class.
 * @property vehicleClassesInfo Vehicle class details.
 */
public data class DriverLicenseDetailedInfo<StringType: Any?>(
    val restrictions: StringType?,
    val endorsements: StringType?,
    val vehicleClass: StringType?,
    val conditions: StringType?,
    val vehicleClassesInfo: Array<VehicleClassInfo<StringType>>
) {
    public companion object {
        internal fun fromPointer(pointer: Long): DriverLicenseDetailedInfo<StringResult>? {
            // A zero pointer means there is no driver's license info, so null is returned without
            // calling the native getters.
            if (pointer == 0L) {
                return null
            }
            val restrictions = StringResult.fromNative(nativeGetRestrictions(pointer))
            val endorsements = StringResult.fromNative(nativeGetEndorsements(pointer))
            val vehicleClass = StringResult.fromNative(nativeGetVehicleClass(pointer))
            val conditions = StringResult.fromNative(nativeGetConditions(pointer))
            // Each element is a handle to one vehicle class entry, and the native order is kept.
            // An empty array gives an empty vehicleClassesInfo.
            val vehicleClassesInfo =
                nativeGetVehicleClassesInfo(pointer).map { VehicleClassInfo.fromNative(it) }
                    .toTypedArray()
            // Arguments are positional and all of the same type. They follow the declaration order
            // (restrictions, endorsements, vehicleClass, conditions), not the documentation order,
            // so reordering them would silently swap fields.
            return DriverLicenseDetailedInfo(
                restrictions, endorsements, vehicleClass, conditions, vehicleClassesInfo
            )
        }

        /**
         * The barcode variant gets plain strings, so StringType is inferred as String. It has no
         * zero-pointer case and always returns an object.
         */
        fun fromBarcodePointer(pointer: Long) = DriverLicenseDetailedInfo(
            restrictions = nativeGetBarcodeRestrictions(pointer),
            endorsements = nativeGetBarcodeEndorsements(pointer),
            vehicleClass = nativeGetBarcodeVehicleClass(pointer),
            conditions = nativeGetBarcodeConditions(pointer),
            vehicleClassesInfo =
                nativeGetBarcodeVehicleClassesInfo(pointer)
                    .map { VehicleClassInfo.fromBarcode(it) }
                    .toTypedArray()
        )

        private external fun nativeGetBarcodeRestrictions(pointer: Long): String
        private external fun nativeGetBarcodeConditions(pointer: Long): String
        private external fun nativeGetBarcodeEndorsements(pointer: Long): String
        private external fun nativeGetBarcodeVehicleClass(pointer: Long): String
        private external fun nativeGetBarcodeVehicleClassesInfo(pointer: Long): LongArray

        private external fun nativeGetRestrictions(pointer: Long): Long
        private external fun nativeGetConditions(pointer: Long): Long
        private external fun nativeGetEndorsements(pointer: Long): Long
        private external fun nativeGetVehicleClass(pointer: Long): Long
        private external fun nativeGetVehicleClassesInfo(pointer: Long): LongArray
    }
}
