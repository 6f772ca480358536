package com.microblink.blinkid.core.session

import android.os.Parcel
import android.os.Parcelable
import com.microblink.blinkid.core.settings.ScanningSettings

/**
 * Settings to pass to BlinkID session factory in order to create a new instance of session
 */
data class BlinkIdSessionSettings(
    /**
     * Input image source to use with session
     */
    val inputImageSource: InputImageSource = InputImageSource.Video,

    /**
     * Select scanning mode which determines behaviour of scanning session
     */
    val scanningMode: ScanningMode = ScanningMode.Automatic,

    /**
     * Scanning settings to use with session.
     */
    val scanningSettings: ScanningSettings = ScanningSettings()
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order is input source name, scanning mode name, then the scanning settings. The
     * CREATOR reads the same order, so both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(inputImageSource.name)
            writeString(scanningMode.name)
            scanningSettings.writeToParcel(this, flags)
        }
    }

    companion object {
        /**
         * Parcelable creator object for reconstructing [BlinkIdSessionSettings] instance from parcel.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<BlinkIdSessionSettings> {
            // Enums are restored by name, so reordering their constants does not break parcels. An
            // unknown name makes valueOf throw, and a null string fails at !!.
            override fun createFromParcel(parcel: Parcel) = BlinkIdSessionSettings(
                inputImageSource = InputImageSource.valueOf(parcel.readString()!!),
                scanningMode = ScanningMode.valueOf(parcel.readString()!!),
                scanningSettings = ScanningSettings.CREATOR.createFromParcel(parcel)
            )
            override fun newArray(size: Int) = arrayOfNulls<BlinkIdSessionSettings>(size)
        }
    }
}
