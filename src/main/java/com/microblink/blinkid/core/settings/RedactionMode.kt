package com.microblink.blinkid.core.settings

/**
 * What redaction applies to: nothing, the images, the result fields, or both.
 */
enum class RedactionMode {
    None,
    ImageOnly,
    ResultFieldsOnly,
    ImageAndResultFields,
}
