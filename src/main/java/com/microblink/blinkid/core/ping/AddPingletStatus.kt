package com.microblink.blinkid.core.ping

/**
 * Outcome of adding a pinglet to the native queue, read by the ordinal the native call returns.
 */
enum class AddPingletStatus {
    ADDED,
    FULL_QUEUE,
    FAILED_TO_ADD,
    TOO_OLD,
}
