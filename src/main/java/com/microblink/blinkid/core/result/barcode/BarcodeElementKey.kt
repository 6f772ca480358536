/*
 * Declares one constant per kind of barcode element content; native values map to these by
 * position, so adding a key at the end keeps existing ordinals, while inserting or reordering
 * shifts them.
 */
package com.microblink.blinkid.core.result.barcode

/**
 * What a barcode element holds. Native code reports keys by ordinal.
 */
enum class BarcodeElementKey {
    /**
     * FirstName is ordinal 0 and Endorsements is ordinal 28, so only native values 0 to 28 name a
     * key.
     */
    FirstName,
    MiddleName,
    LastName,
    FullName,
    AdditionalNameInformation,
    Address,
    Street,
    PostalCode,
    City,
    Jurisdiction,
    PlaceOfBirth,
    Nationality,
    Race,
    Religion,
    Profession,
    MaritalStatus,
    ResidentialStatus,
    Employer,
    Sex,
    DateOfBirth,
    DateOfIssue,
    DateOfExpiry,
    DocumentNumber,
    PersonalIdNumber,
    DocumentAdditionalNumber,
    IssuingAuthority,
    VehicleClass,
    Restrictions,
    Endorsements,
}
