/*
 * Holds four resource settings (a download flag, a service URL, a local folder and a request
 * timeout) as a Parcelable value. In the parcel, the flag is written as int 1 or 0, then the two
 * strings, then the timeout inline via its own writeToParcel. CREATOR reads them back in that same
 * order. equals and hashCode compare and combine all four fields in one order, so equal instances
 * hash alike.
 */
package com.microblink.blinkid.core.settings

import android.os.Parcel
import android.os.Parcelable
import com.microblink.blinkid.core.network.RequestTimeout

class ResourcesConfig internal constructor(
    val download: Boolean,
    val serviceUrl: String,
    val localFolder: String,
    val requestTimeout: RequestTimeout,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResourcesConfig) return false

        if (download != other.download) return false
        if (serviceUrl != other.serviceUrl) return false
        if (localFolder != other.localFolder) return false
        if (requestTimeout != other.requestTimeout) return false

        return true
    }

    override fun hashCode(): Int {
        var result = download.hashCode()
        result = 31 * result + serviceUrl.hashCode()
        result = 31 * result + localFolder.hashCode()
        result = 31 * result + requestTimeout.hashCode()
        return result
    }

    override fun toString(): String {
        return "ResourcesConfig(" +
                "download=$download, serviceUrl=$serviceUrl, " +
                "localFolder=$localFolder, requestTimeout=$requestTimeout" +
        ")"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResourcesConfig> =
            object : Parcelable.Creator<ResourcesConfig> {
                override fun createFromParcel(parcel: Parcel): ResourcesConfig {
                    // Any nonzero int is read as true.
                    val download = parcel.readInt() != 0
                    val serviceUrl = parcel.readString()
                    val localFolder = parcel.readString()
                    val requestTimeout = RequestTimeout.CREATOR.createFromParcel(parcel)

                    // A null URL or folder string in the parcel fails here with a
                    // NullPointerException from !!.
                    return ResourcesConfig(
                        download,
                        serviceUrl!!,
                        localFolder!!,
                        requestTimeout
                    )
                }

                override fun newArray(size: Int): Array<ResourcesConfig?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Writes must follow the order createFromParcel reads. The timeout carries no presence marker,
     * so it is written unconditionally.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (download) 1 else 0)
        dest.writeString(serviceUrl)
        dest.writeString(localFolder)
        requestTimeout.writeToParcel(dest, flags)
    }

}
