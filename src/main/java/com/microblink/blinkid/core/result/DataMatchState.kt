package com.microblink.blinkid.core.result

/**
 * Outcome of the data match, overall or for one field.
 */
enum class DataMatchState {
    NotPerformed,
    Failed,
    Success,
}
