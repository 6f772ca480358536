package com.microblink.blinkid.core.result.completeness

/**
 * Why a field or image was not extracted. Native code reports it by ordinal; Java
 * reads the constants through [valueMap].
 */
enum class ExtractionFailureReason {
    NotFound,
    InvalidCharacters,
    Unreadable,
    Occluded,
    ;

    companion object {
        /** The constants in ordinal order. */
        @JvmField
        val valueMap: List<ExtractionFailureReason> = entries
    }
}
