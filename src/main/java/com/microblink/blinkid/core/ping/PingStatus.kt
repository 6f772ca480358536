package com.microblink.blinkid.core.ping

/**
 * Outcome of sending envelopes to the ping server.
 */
enum class PingStatus {
    Success,
    NetworkError,
    Failure,
}
