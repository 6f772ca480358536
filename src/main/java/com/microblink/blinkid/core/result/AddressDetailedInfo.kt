package com.microblink.blinkid.core.result

/**
 * Object containing detailed address result. All fields that cannot be extracted from provided image area are empty.
 * @property street Addresses street if available.
 * @property postalCode Addresses postal code if available.
 * @property city Addresses city if available.
 * @property jurisdiction Addresses jurisdiction if available.
 */
public data class AddressDetailedInfo(
    val street: String,
    val postalCode: String,
    val city: String,
    val jurisdiction: String
) {
    public companion object {
        /**
         * Reads all four fields through the native getters on the object at pointer. Fields the
         * document lacks arrive as empty strings, not null, since every getter returns a non-null
         * String.
         */
        fun fromPointer(
            pointer: Long,
        ) = AddressDetailedInfo(
            street = nativeGetStreet(pointer),
            postalCode = nativeGetPostalCode(pointer),
            city = nativeGetCity(pointer),
            jurisdiction = nativeGetJurisdiction(pointer),
        )

        private external fun nativeGetStreet(pointer: Long): String

        private external fun nativeGetPostalCode(pointer: Long): String

        private external fun nativeGetCity(pointer: Long): String

        private external fun nativeGetJurisdiction(pointer: Long): String
    }
}
