/*
 * Holds a licence's vehicle class, licence type and effective and expiry dates, built from a
 * native pointer by one of two companion factories. fromNative reads text fields as StringResult,
 * giving VehicleClassInfo<StringResult>, while fromBarcode reads plain strings, giving
 * VehicleClassInfo<String>. Each field comes from a separate native call on the same pointer.
 */
package com.microblink.blinkid.core.result

import com.microblink.blinkid.core.result.DateResultKt.readDateResult

/**
 * Represents vehicle class information related to particular licence.
 */
data class VehicleClassInfo<StringType>(
    val vehicleClass: StringType?,

    val licenceType: StringType?,

    val effectiveDate: DateResult<*>?,

    val expiryDate: DateResult<*>?
) {
    companion object {
        /**
         * These return native handles rather than values; StringResult.fromNative turns a 0L
         * handle into null, so a missing field becomes a null property.
         */
        private external fun nativeGetVehicleClass(pointer: Long): Long
        private external fun nativeGetLicenceType(pointer: Long): Long
        private external fun nativeGetEffectiveDate(pointer: Long): Long
        private external fun nativeGetExpiryDate(pointer: Long): Long
        /**
         * The barcode text getters return Kotlin strings directly, but the two barcode date
         * getters still return handles for DateResult.fromPointer.
         */
        private external fun nativeGetBarcodeVehicleClass(pointer: Long): String?
        private external fun nativeGetBarcodeLicenceType(pointer: Long): String?
        private external fun nativeGetBarcodeEffectiveDate(pointer: Long): Long
        private external fun nativeGetBarcodeExpiryDate(pointer: Long): Long

        /**
         * @suppress
         */
        fun fromNative(pointer: Long): VehicleClassInfo<StringResult> {
            // Dates from the main result go through readDateResult with the DateResult companion.
            return VehicleClassInfo(
                vehicleClass = StringResult.fromNative(nativeGetVehicleClass(pointer)),
                licenceType = StringResult.fromNative(nativeGetLicenceType(pointer)),
                effectiveDate = readDateResult(DateResult, nativeGetEffectiveDate(pointer)),
                expiryDate = readDateResult(DateResult, nativeGetExpiryDate(pointer))
            )
        }

        /**
         * @suppress
         */
        fun fromBarcode(pointer: Long): VehicleClassInfo<String> {
            // Barcode fields are plain strings, so this variant is typed VehicleClassInfo<String>,
            // and its dates go through DateResult.fromPointer rather than readDateResult.
            return VehicleClassInfo(
                vehicleClass = nativeGetBarcodeVehicleClass(pointer),
                licenceType = nativeGetBarcodeLicenceType(pointer),
                effectiveDate = DateResult.fromPointer(nativeGetBarcodeEffectiveDate(pointer)),
                expiryDate = DateResult.fromPointer(nativeGetBarcodeExpiryDate(pointer))
            )
        }
    }
}
