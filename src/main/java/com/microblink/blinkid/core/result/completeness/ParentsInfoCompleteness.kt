/*
 * Wraps an optional list of parent completeness entries. fromNativePointer asks native code for an
 * entry count and then for each member's handle by index, and hands each one to
 * ParentInfoCompleteness.fromNativePointer. The Parcel path stores a presence flag, the count and
 * each entry inline, and Creator reads them back in that order.
 */
package com.microblink.blinkid.core.result.completeness

import android.os.Parcel
import android.os.Parcelable

class ParentsInfoCompleteness(
    val parentsInfo: List<ParentInfoCompleteness>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two parents are written as 1, 2, then each entry's own flags and bodies, with no per-entry
     * marker.
     */
    override fun writeToParcel(p0: Parcel, p1: Int) {
        if (parentsInfo == null) {
            p0.writeInt(0)
        } else {
            p0.writeInt(1)
            p0.writeInt(parentsInfo.size)
            for (aux in parentsInfo) {
                aux.writeToParcel(p0, p1)
            }
        }
    }

    override fun hashCode(): Int {
        // The Any?.hashCode() extension gives 0 when parentsInfo is null.
        return parentsInfo.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParentsInfoCompleteness) return false

        if (parentsInfo != other.parentsInfo) return false

        return true
    }

    override fun toString(): String {
        return "ParentsInfoCompleteness(parentsInfo=$parentsInfo)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParentsInfoCompleteness> = Creator()

        /**
         * This returns null for a 0 handle, for a count of 0 or below, and when every member gives
         * null, so it does not build an instance with an empty list. For example, a count of 3
         * where index 1 yields a 0 handle gives a list of two.
         */
        fun fromNativePointer(nativeHandle: Long): ParentsInfoCompleteness? {
            if (nativeHandle == 0L) {
                return null
            }
            // Inside let, it is the count; inside repeat below, it is shadowed by the loop index
            // passed to the member getter.
            return nativeGetParentsInfoSize(nativeHandle).takeIf { it > 0 }?.let {
                val parentsInfo = mutableListOf<ParentInfoCompleteness>()
                repeat(it) {
                    val nativeParentInfoHandle = nativeGetParentsInfoMemberPointer(nativeHandle, it)
                    parentsInfo.add(
                        ParentInfoCompleteness.fromNativePointer(nativeParentInfoHandle) ?: return@repeat
                    )
                }

                parentsInfo.takeIf { it.isNotEmpty() }?.let {
                    ParentsInfoCompleteness(it)
                }
            }
        }

        private external fun nativeGetParentsInfoSize(nativeHandle: Long): Int

        private external fun nativeGetParentsInfoMemberPointer(nativeHandle: Long, index: Int): Long

    }

    class Creator : Parcelable.Creator<ParentsInfoCompleteness> {
        override fun newArray(p0: Int): Array<out ParentsInfoCompleteness?> {
            return arrayOfNulls(p0)
        }

        override fun createFromParcel(p0: Parcel): ParentsInfoCompleteness {
            return ParentsInfoCompleteness(
                if (p0.readInt() == 0) {
                    null
                } else {
                    val mutableList = mutableListOf<ParentInfoCompleteness>()
                    // Entries have no per-entry flag, which is consistent because the list element
                    // type is non-null.
                    repeat(p0.readInt()) {
                        mutableList.add(ParentInfoCompleteness.CREATOR.createFromParcel(p0))
                    }
                    mutableList
                }
            )
        }
    }
}
