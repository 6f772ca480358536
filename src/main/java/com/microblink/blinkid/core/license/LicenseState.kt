package com.microblink.blinkid.core.license

/**
 * State of the licence token, read by the ordinal the native side reports.
 */
enum class LicenseState {
    Invalid,
    Valid,
    RequiresServerPermission,
}
