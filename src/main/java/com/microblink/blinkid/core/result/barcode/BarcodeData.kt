package com.microblink.blinkid.core.result.barcode

/**
 * Raw data extracted from a barcode.
 */
data class BarcodeData(
    /**
     * String representation of the barcode data.
     */
    val stringData: String,

    /**
     * Byte array representation of the barcode data.
     */
    val rawData: ByteArray,

    /**
     * The type of the barcode.
     */
    val barcodeType: BarcodeType,

    /**
     * Whether the barcode is uncertain.
     */
    val uncertain: Boolean,
) {
    companion object {
        private external fun nativeGetStringData(handle: Long): String
        private external fun nativeGetRawData(handle: Long): ByteArray
        private external fun nativeGetBarcodeType(handle: Long): Int
        private external fun nativeIsUncertain(handle: Long): Boolean

        /**
         * Unlike BarcodeCompleteness, there is no zero-handle check here. The barcode type ordinal
         * indexes entries directly, so an unknown value throws IndexOutOfBoundsException.
         */
        fun fromNative(handle: Long) = BarcodeData(
            stringData = nativeGetStringData(handle),
            rawData = nativeGetRawData(handle),
            barcodeType = BarcodeType.entries[nativeGetBarcodeType(handle)],
            uncertain = nativeIsUncertain(handle),
        )
    }
}
