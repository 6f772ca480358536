/*
 * Carries host app and device details as plain values with field-by-field equality, and
 * ConversationRequestBuilder reads them to fill a ClientInfo. Every property is a val, so an
 * instance does not change after construction; only appName may be null.
 */
package app.action

/**
 * Information about the host app and the device it runs on.
 */
class HostAppInfo internal constructor(
    // package name of the host app
    val appPackage: String,
    // package name of the app that installed the host app
    val appInstallerPackage: String,
    val appName: String?,
    val appVersion: String,
    val deviceManufacturer: String,
    val deviceModel: String,
    val deviceOperatingSystemVersion: String,
    val deviceCarrierName: String
) {

    /**
     * Only the eight constructor properties are compared. The operating system name is not a
     * property, so it plays no part in equality.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is HostAppInfo -> false
        appPackage != other.appPackage -> false
        appInstallerPackage != other.appInstallerPackage -> false
        appName != other.appName -> false
        appVersion != other.appVersion -> false
        deviceManufacturer != other.deviceManufacturer -> false
        deviceModel != other.deviceModel -> false
        deviceOperatingSystemVersion != other.deviceOperatingSystemVersion -> false
        deviceCarrierName != other.deviceCarrierName -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = appPackage.hashCode()
        result = 31 * result + appInstallerPackage.hashCode()
        // A null appName contributes 0 to the hash.
        result = 31 * result + (appName?.hashCode() ?: 0)
        result = 31 * result + appVersion.hashCode()
        result = 31 * result + deviceManufacturer.hashCode()
        result = 31 * result + deviceModel.hashCode()
        // The fixed Android string adds the same amount to every instance's hash, so it never
        // makes two equal objects hash differently.
        result = 31 * result + "Android".hashCode()
        result = 31 * result + deviceOperatingSystemVersion.hashCode()
        result = 31 * result + deviceCarrierName.hashCode()
        return result
    }

    /**
     * Prints deviceOperatingSystem as the literal Android next to the stored version, since no
     * property holds the OS name.
     */
    override fun toString(): String {
        return "HostAppInfo(" +
            "appPackage=$appPackage, " +
            "appInstallerPackage=$appInstallerPackage, " +
            "appName=$appName, " +
            "appVersion=$appVersion, " +
            "deviceManufacturer=$deviceManufacturer, " +
            "deviceModel=$deviceModel, " +
            "deviceOperatingSystem=Android, " +
            "deviceOperatingSystemVersion=$deviceOperatingSystemVersion, " +
            "deviceCarrierName=$deviceCarrierName" +
            ")"
    }
}
