package com.microblink.blinkid.core.result.completeness

/**
 * Whether the document is expected to hold a field or image. Native code reports it by ordinal; Java
 * reads the constants through [valueMap].
 */
enum class ExtractionAttribute {
    Mandatory,
    Optional,
    NotExpected,
    ;

    companion object {
        /** The constants in ordinal order. */
        @JvmField
        val valueMap: List<ExtractionAttribute> = entries
    }
}
