package com.microblink.blinkid.core.license

import com.microblink.blinkid.core.ping.pinglets.SdkInitStart

/**
 * The licence token the native licence check builds from the licence key, read once from its
 * native pointer.
 */
internal class LicenseToken(
    val product: SdkInitStart.Product,
    val licenseId: String,
    val licensee: String,
    val sdkVersion: String,
    val sdkPlatform: String,
    val isOnlineCheckEnabled: Boolean,
    val permissionInfo: PermissionInfo,
    val unlockResult: UnlockResult,
    val licenseRights: LicenseRights,
    val proxyRights: ProxyRights,
) {
    /** Problem the server permission reported; codes past the last entry mean [PayloadCorrupted]. */
    enum class Issue {
        PermissionExpired,
        RemoteLock,
        PayloadSignatureInvalid,
        IncorrectTokenState,
        PayloadCorrupted,
    }

    /** [issue] is the problem of the last server permission submitted, null when there was none. */
    class PermissionInfo(val issue: Issue?, val expiryTime: Long)

    /** [errorMessage] tells why the token did not unlock. */
    class UnlockResult(val state: LicenseState, val errorMessage: String?)

    class LicenseRights(
        val isPingAllowed: Boolean,
        val isPingProxyAllowed: Boolean,
        val isLicenseProxyAllowed: Boolean,
    )

    class ProxyRights(
        val proxyAllowed: Boolean,
        val baltazarProxyAllowed: Boolean,
        val pingProxyAllowed: Boolean,
    )

    companion object {
        /**
         * Reads the token at [pointer]. [issue] is the outcome of the last server permission
         * submit, which the token carries as its permission issue.
         */
        fun fromPointer(pointer: Long, issue: Issue?): LicenseToken {
            // Slots: online check, ping, ping proxy, licence (status check) proxy, any proxy.
            val flags = BooleanArray(5)
            nativeGetFlags(pointer, flags)
            return LicenseToken(
                product = SdkInitStart.Product.entries[nativeGetProduct(pointer)],
                licenseId = nativeGetLicenseId(pointer),
                licensee = nativeGetLicensee(pointer),
                sdkVersion = nativeGetSdkVersion(pointer),
                sdkPlatform = nativeGetSdkPlatform(pointer),
                isOnlineCheckEnabled = flags[0],
                permissionInfo = PermissionInfo(issue, nativeGetExpiryTime(pointer)),
                unlockResult = UnlockResult(
                    LicenseState.entries[nativeGetUnlockState(pointer)],
                    nativeGetUnlockErrorMessage(pointer)
                ),
                licenseRights = LicenseRights(flags[1], flags[2], flags[3]),
                proxyRights = ProxyRights(flags[4], flags[3], flags[2]),
            )
        }

        private external fun nativeGetProduct(pointer: Long): Int
        private external fun nativeGetLicenseId(pointer: Long): String
        private external fun nativeGetLicensee(pointer: Long): String
        private external fun nativeGetSdkVersion(pointer: Long): String
        private external fun nativeGetSdkPlatform(pointer: Long): String
        private external fun nativeGetExpiryTime(pointer: Long): Long
        private external fun nativeGetUnlockState(pointer: Long): Int
        private external fun nativeGetUnlockErrorMessage(pointer: Long): String?
        private external fun nativeGetFlags(pointer: Long, flags: BooleanArray)
    }
}
