/*
 * Wraps an optional list of per-dependent completeness records, and moves it across a Parcel or
 * builds it from a native handle. A null list and an empty list stay distinct on both paths: the
 * Parcel carries a presence flag before the count, and fromNative gives null only when native code
 * returns no array.
 */
package com.microblink.blinkid.core.result.completeness

import android.os.Parcel
import android.os.Parcelable

/**
 * Completeness info for dependents' information
 */
data class DependentsInfoCompleteness(
    /**
     * Info about the all the dependents
     */
    val dependentsInfo: List<DependentInfoCompleteness>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (dependentsInfo == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // Elements are non-null, so they are written back to back after the count with no
            // per-element flag. For example, two dependents give 1, 2, record, record.
            parcel.writeInt(dependentsInfo.size)
            for (infoCompleteness in dependentsInfo) {
                infoCompleteness.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DependentsInfoCompleteness> = object : Parcelable.Creator<DependentsInfoCompleteness> {
            override fun createFromParcel(parcel: Parcel): DependentsInfoCompleteness {
                return DependentsInfoCompleteness(
                    if (parcel.readInt() == 0) null
                    else {
                        // The count read here must match the one written, because each record is
                        // read by DependentInfoCompleteness.CREATOR straight from the stream.
                        val completenessArrayLength = parcel.readInt()
                        val completenessArray = ArrayList<DependentInfoCompleteness>(completenessArrayLength)
                        for (i in 0 until completenessArrayLength) {
                            completenessArray.add(DependentInfoCompleteness.CREATOR.createFromParcel(parcel))
                        }
                        completenessArray
                    }
                )
            }

            override fun newArray(size: Int): Array<DependentsInfoCompleteness?> {
                return arrayOfNulls(size)
            }
        }

        private external fun nativeGetDependentsInfoCompletenessArray(handle: Long): LongArray?

        internal fun fromNative(handle: Long): DependentsInfoCompleteness? {
            if (handle == 0L) return null

            val dependentsInfoArray = nativeGetDependentsInfoCompletenessArray(handle)
            val infoArray = dependentsInfoArray?.let {
                val infoArray = ArrayList<DependentInfoCompleteness>(it.size)
                for (i in it) {
                    // Every native handle yields an element, since
                    // DependentInfoCompleteness.fromNative has no zero-handle check and returns a
                    // non-null object.
                    infoArray.add(DependentInfoCompleteness.fromNative(i))
                }
                infoArray
            }

            return DependentsInfoCompleteness(
                infoArray
            )
        }
    }
}
