package com.microblink.blinkid.core.result.completeness

/**
 * Outcome of extracting one field or image. Native code reports it by ordinal; Java
 * reads the constants through [valueMap].
 */
enum class ExtractionStatus {
    NotExtracted,
    Extracted,
    Failed,
    ;

    companion object {
        /** The constants in ordinal order. */
        @JvmField
        val valueMap: List<ExtractionStatus> = entries
    }
}
