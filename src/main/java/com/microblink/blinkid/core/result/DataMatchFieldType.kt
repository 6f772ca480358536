package com.microblink.blinkid.core.result

/**
 * Field compared between the document zones (visual zone, MRZ, barcode) by the data match.
 */
enum class DataMatchFieldType {
    DateOfBirth,
    DateOfExpiry,
    DocumentNumber,
    DocumentAdditionalNumber,
    DocumentOptionalAdditionalNumber,
    PersonalIdNumber,
}
