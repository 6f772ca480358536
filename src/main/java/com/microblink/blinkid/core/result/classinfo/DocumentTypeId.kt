package com.microblink.blinkid.core.result.classinfo

/**
 * Type of the document.
 * Native code reports it by its value, the constant's ordinal; [byValue] maps a value back to
 * its constant.
 */
enum class DocumentTypeId {
    Id,
    Passport,
    Visa,
    DriverLicense,
    ResidencePermit,
    WorkPermit,
    HealthInsuranceCard,
    VoterId,
    TaxId,
    MilitaryId,
    ProofOfAge,
    Other,
    ;

    companion object {
        val byValue: Map<Int, DocumentTypeId> = entries.associateBy { it.ordinal }
    }
}
