package com.microblink.blinkid.core

import android.os.Parcel
import android.os.Parcelable
import com.microblink.blinkid.core.settings.OtaResourcesConfig
import com.microblink.blinkid.core.settings.ResourcesConfig

/**
 * Configuration for the BlinkID SDK.
 */
public data class BlinkIdSdkSettings(
    /**
     * Your license key.
     */
    public val licenseKey: String,

    /**
     * Your licensee, or `null` if none is given.
     */
    public val licensee: String?,

    /**
     * BlinkID SDK resources configuration.
     */
    public val resourcesConfig: ResourcesConfig,

    /**
     * Configuration for BlinkID library's OTA (over-the-air) resources.
     */
    public val otaResourcesConfig: OtaResourcesConfig,

    /**
     * Proxy URL, or `null` if none is given.
     */
    public val microblinkProxyUrl: String?,
) : Parcelable {

    public companion object CREATOR : Parcelable.Creator<BlinkIdSdkSettings> {
        /**
         * Fields are read in the same order writeToParcel writes them, so changing one side alone
         * misaligns every later read.
         */
        override fun createFromParcel(parcel: Parcel): BlinkIdSdkSettings = BlinkIdSdkSettings(
            licenseKey = parcel.readString()!!,
            licensee = parcel.readString(),
            resourcesConfig = ResourcesConfig.CREATOR.createFromParcel(parcel),
            otaResourcesConfig = OtaResourcesConfig.CREATOR.createFromParcel(parcel),
            microblinkProxyUrl = parcel.readString(),
        )

        override fun newArray(size: Int): Array<out BlinkIdSdkSettings?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(licenseKey)
        parcel.writeString(licensee)
        // Nested configs are written inline with no null marker, so their creators must read back
        // exactly what they write.
        resourcesConfig.writeToParcel(parcel, flags)
        otaResourcesConfig.writeToParcel(parcel, flags)
        parcel.writeString(microblinkProxyUrl)
    }
}
