/*
 * Holds five configuration values (an update-check flag, a strict flag, a service URL, a local
 * folder and a request timeout) as an immutable value that can be passed through an Android
 * Parcel. equals, hashCode and toString cover all five fields, so two configs with equal values
 * are interchangeable, including as keys in hashed collections. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order: the two booleans as ints, the two
 * strings, then the timeout written inline by its own writeToParcel.
 */
package com.microblink.blinkid.core.settings

import android.os.Parcel
import android.os.Parcelable
import com.microblink.blinkid.core.network.RequestTimeout

class OtaResourcesConfig internal constructor(
    val checkForUpdates: Boolean,
    val strict: Boolean,
    val serviceUrl: String,
    val localFolder: String,
    val requestTimeout: RequestTimeout,
) : Parcelable {
    /**
     * Nothing written here is a file descriptor, so the content flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OtaResourcesConfig) return false

        if (checkForUpdates != other.checkForUpdates) return false
        if (strict != other.strict) return false
        if (serviceUrl != other.serviceUrl) return false
        if (localFolder != other.localFolder) return false
        if (requestTimeout != other.requestTimeout) return false

        return true
    }

    /**
     * Combines the fields with the usual 31 multiplier, in the same order equals compares them, so
     * equal configs always hash equally.
     */
    override fun hashCode(): Int {
        var result = checkForUpdates.hashCode()
        result = 31 * result + strict.hashCode()
        result = 31 * result + serviceUrl.hashCode()
        result = 31 * result + localFolder.hashCode()
        result = 31 * result + requestTimeout.hashCode()
        return result
    }

    override fun toString(): String {
        return "OtaResourcesConfig(" +
                "checkForUpdates=$checkForUpdates, " +
                "strict=$strict, " +
                "serviceUrl=$serviceUrl, " +
                "localFolder=$localFolder, " +
                "requestTimeout=$requestTimeout" +
                ")"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OtaResourcesConfig> =
            object : Parcelable.Creator<OtaResourcesConfig> {
                override fun createFromParcel(parcel: Parcel): OtaResourcesConfig {
                    // Any nonzero int reads as true, though writeToParcel only ever writes 1 or 0.
                    val checkForUpdates = parcel.readInt() != 0
                    val strict = parcel.readInt() != 0
                    val serviceUrl = parcel.readString()
                    val localFolder = parcel.readString()
                    // The timeout has no presence marker, so it is read unconditionally right
                    // after the two strings, matching writeToParcel.
                    val requestTimeout = RequestTimeout.CREATOR.createFromParcel(parcel)

                    // The !! makes a null string in the parcel throw NullPointerException instead
                    // of building a config with a missing URL or folder.
                    return OtaResourcesConfig(
                        checkForUpdates,
                        strict,
                        serviceUrl!!,
                        localFolder!!,
                        requestTimeout,
                    )
                }

                override fun newArray(size: Int): Array<OtaResourcesConfig?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * The order here must mirror createFromParcel exactly, because reordering one side shifts
     * every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (checkForUpdates) 1 else 0)
        parcel.writeInt(if (strict) 1 else 0)
        parcel.writeString(serviceUrl)
        parcel.writeString(localFolder)
        requestTimeout.writeToParcel(parcel, flags)
    }
}
