package com.microblink.blinkid.core.result.mrz

/**
 * Document type as the machine readable zone states it.
 */
enum class DocumentType {
    Unknown,
    IdentityCard,
    Passport,
    Visa,
    ResidencePermit,
}
