package com.microblink.blinkid.core.result

/**
 * Outcome of processing one input image. Native code reports it by ordinal.
 */
enum class ProcessingStatus {
    Success,
    DocumentNotDetected,
    MandatoryFieldsMissing,
    InvalidCharactersFound,
    ImageExtractionFailed,
    ScanningWrongSide,
    AwaitingOtherSide,
    DocumentFiltered,
    UnsupportedDocument,
}
