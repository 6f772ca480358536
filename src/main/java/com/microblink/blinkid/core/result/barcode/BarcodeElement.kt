package com.microblink.blinkid.core.result.barcode

/**
 * Represents a field of a barcode.
 */
data class BarcodeElement(
    /**
     * Data key representing what information is represented with the field's [value]
     */
    val key: BarcodeElementKey,

    /**
     * Value of the barcode field
     */
    val value: String,
)
