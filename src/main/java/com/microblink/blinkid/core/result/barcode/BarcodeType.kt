package com.microblink.blinkid.core.result.barcode

/**
 * Symbology of a scanned barcode, one per symbology the barcode module settings can enable.
 */
enum class BarcodeType {
    None,
    Pdf417,
    QrCode,
    Upce,
    Upca,
    Code128,
    Code39,
    Ean8,
    Ean13,
    Itf,
    DataMatrix,
    Aztec,
}
