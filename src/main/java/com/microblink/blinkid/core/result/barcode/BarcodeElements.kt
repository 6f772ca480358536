/*
 * Builds an array of key/value barcode elements from a native handle, by first asking for the
 * element count and then fetching each element by index.
 */
package com.microblink.blinkid.core.result.barcode

/**
 * Container of barcode elements.
 */
data class BarcodeElements (
    /**
     * Array of barcode elements available on the barcode.
     */
    val barcodeElements: Array<BarcodeElement>
) {
    companion object {
        private external fun nativeGetBarcodeElementSize(handle: Long): Int
        private external fun nativeGetBarcodeElement(
            handle: Long,
            index: Int,
            outType: IntArray,
        ): String

        /**
         * A size of 0 gives an empty array. Each element's key ordinal comes back through a fresh
         * one-slot out array, and its string value comes back as the return value.
         */
        fun fromNative(handle: Long): BarcodeElements {
            val size = nativeGetBarcodeElementSize(handle)
            val barcodeElements = Array(size) { index ->
                val values = IntArray(1)
                val value = nativeGetBarcodeElement(handle, index, outType = values)
                BarcodeElement(
                    key = BarcodeElementKey.entries[values[0]],
                    value = value,
                )
            }
            return BarcodeElements(
                barcodeElements = barcodeElements,
            )
        }
    }
}
