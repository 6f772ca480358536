/*
 * Carries the fields read from a document's machine readable zone. These include the raw MRZ text,
 * identity and document fields, a verification flag, two dates, a document type, and sanitized
 * variants of six fields. Values come only through fromNative, which calls one native getter per
 * property with the same pointer. As a data class it gets equals, hashCode, toString and copy over
 * all constructor properties automatically.
 */
package com.microblink.blinkid.core.result.mrz

import com.microblink.blinkid.core.result.DateResult

/**
 * Object that represents constructed MRZ string and other found MRZ fields such as name, birth date
 * and various document data.
 */
data class MrzResult (
    /** Constructed MRZ string. */
    val rawMRZString: String,

    val documentCode: String,
    val issuer: String,
    val documentNumber: String,
    val opt1: String,
    val opt2: String,
    val gender: String,
    val nationality: String,
    val primaryID: String,
    val secondaryID: String,
    val issuerName: String,
    val nationalityName: String,

    /** True if MRZ string validation has finished successfully. */
    val verified: Boolean,

    /** Date of birth */
    val dateOfBirth: DateResult<String?>,

    /** Expiration date */
    val dateOfExpiry: DateResult<String?>,

    val documentType: DocumentType,
    val sanitizedOpt1: String,
    val sanitizedOpt2: String,
    val sanitizedNationality: String,
    val sanitizedIssuer: String,
    val sanitizedDocumentCode: String,
    val sanitizedDocumentNumber: String,

    ) {

    /**
     * Each native getter reads one property from the native object that the pointer refers to.
     */
    companion object {
        private external fun nativeGetRawMrzString(pointer: Long): String
        private external fun nativeGetDocumentCode(pointer: Long): String
        private external fun nativeGetIssuer(pointer: Long): String
        private external fun nativeGetDocumentNumber(pointer: Long): String
        private external fun nativeGetOpt1(pointer: Long): String
        private external fun nativeGetOpt2(pointer: Long): String
        private external fun nativeGetGender(pointer: Long): String
        private external fun nativeGetNationality(pointer: Long): String
        private external fun nativeGetPrimaryID(pointer: Long): String
        private external fun nativeGetSecondaryID(pointer: Long): String
        private external fun nativeGetIssuerName(pointer: Long): String
        private external fun nativeGetNationalityName(pointer: Long): String
        private external fun nativeGetVerified(pointer: Long): Boolean
        /**
         * The date getters return native pointers rather than values. fromNative passes them to
         * DateResult.fromPointer to build the dateOfBirth and dateOfExpiry properties.
         */
        private external fun nativeGetDateOfBirth(pointer: Long): Long
        private external fun nativeGetDateOfExpiry(pointer: Long): Long
        /**
         * The returned Int is used as a position in DocumentType.entries, so the native numbering
         * must follow the enum's declaration order. For example, 0 selects the first declared
         * entry, and a value outside 0 until entries.size throws IndexOutOfBoundsException.
         */
        private external fun nativeGetDocumentType(pointer: Long): Int
        private external fun nativeGetSanitizedOpt1(pointer: Long): String
        private external fun nativeGetSanitizedOpt2(pointer: Long): String
        private external fun nativeGetSanitizedNationality(pointer: Long): String
        private external fun nativeGetSanitizedIssuer(pointer: Long): String
        private external fun nativeGetSanitizedDocumentCode(pointer: Long): String
        private external fun nativeGetSanitizedDocumentNumber(pointer: Long): String


        /**
         * Passes arguments by position, so each getter must sit in the slot of its matching
         * constructor parameter. Since most parameters are String, swapping two getters would
         * still compile and silently mix up fields. The pointer is passed to every getter as is,
         * without a zero check.
         */
        internal fun fromNative(pointer: Long): MrzResult {
            return MrzResult(
                nativeGetRawMrzString(pointer),
                nativeGetDocumentCode(pointer),
                nativeGetIssuer(pointer),
                nativeGetDocumentNumber(pointer),
                nativeGetOpt1(pointer),
                nativeGetOpt2(pointer),
                nativeGetGender(pointer),
                nativeGetNationality(pointer),
                nativeGetPrimaryID(pointer),
                nativeGetSecondaryID(pointer),
                nativeGetIssuerName(pointer),
                nativeGetNationalityName(pointer),
                nativeGetVerified(pointer),
                DateResult.fromPointer(nativeGetDateOfBirth(pointer)),
                DateResult.fromPointer(nativeGetDateOfExpiry(pointer)),
                DocumentType.entries[nativeGetDocumentType(pointer)],
                nativeGetSanitizedOpt1(pointer),
                nativeGetSanitizedOpt2(pointer),
                nativeGetSanitizedNationality(pointer),
                nativeGetSanitizedIssuer(pointer),
                nativeGetSanitizedDocumentCode(pointer),
                nativeGetSanitizedDocumentNumber(pointer)
            )
        }
    }
}
