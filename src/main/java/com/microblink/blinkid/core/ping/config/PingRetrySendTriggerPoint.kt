package com.microblink.blinkid.core.ping.config

/**
 * Moment at which stored envelopes that failed to send are sent again.
 */
enum class PingRetrySendTriggerPoint {
    SdkInitialization,
    SdkTermination,
    NetworkBecomesAvailable,
}
