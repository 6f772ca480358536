package com.microblink.blinkid.core

/**
 * Specifies the error that arose during SDK initialization.
 *
 */
public sealed class SdkInitError {
    /**
     * Specifies message associated with this error.
     */
    public abstract val message: String

    /**
     * There were errors while validating provided settings.
     */
    public data class SettingsValidationError(public val description: String) : SdkInitError() {
        /**
         * The validation details follow on their own line after the fixed summary.
         */
        override val message: String
            get() = "Failed to validate provided settings.\n$description"
    }

    /**
     * The license key doesn't have the rights to unlock the SDK.
     */
    public data object LicenseError : SdkInitError() {
        override val message: String
            get() = "The license key doesn't have the rights to unlock the SDK."
    }

    /**
     * An error has occurred when trying to reserve required amount of memory for processing.
     *
     */
    public data class MemoryReserveError(public val minRequiredMemory: Long) : SdkInitError() {
        override val message: String
            get() = "Failed to reserve required amount of memory for processing. " +
                    "Minimum required bytes: $minRequiredMemory"
    }

    /**
     * An error has occurred when trying to load required resources.
     */
    public data class ResourceLoadErrors(public val errorEntries: ArrayList<ResourceLoadError>) :
        SdkInitError() {
        override val message: String
            get() =
                buildString {
                    // With an empty list, the message is only this header line.
                    append("Failed to load required resource files:\n")
                    errorEntries.forEach {
                        // Each entry gets one line: the description, a space, then the load
                        // result's name. Two entries give three lines in all.
                        append("${it.description} ${it.loadResult.name}\n")
                    }
                }
    }
}
