package com.microblink.blinkid.ux.utils

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.FontRes
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

/**
 * Parcelable form of a resource font of a text style's font family: the font resource, its
 * weight and its style (0 normal, 1 italic).
 */
@Parcelize
internal data class ParcelableFont(
    @FontRes val resId: Int,
    val weight: Int,
    val style: Int,
) : Parcelable {

    companion object : Parceler<ParcelableFont> {
        override fun create(parcel: Parcel): ParcelableFont =
            ParcelableFont(parcel.readInt(), parcel.readInt(), parcel.readInt())

        override fun ParcelableFont.write(parcel: Parcel, flags: Int) {
            parcel.writeInt(resId)
            parcel.writeInt(weight)
            parcel.writeInt(style)
        }
    }
}
