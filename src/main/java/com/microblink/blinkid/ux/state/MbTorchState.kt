package com.microblink.blinkid.ux.state

/**
 * Torch state shown by the torch button; NotSupportedByCamera hides it.
 */
enum class MbTorchState {
    On,
    Off,
    NotSupportedByCamera,
}
