/*
 * Pairs first-name and last-name completeness for one parent, built either from a native handle
 * through two JNI getters or from a Parcel. Each field is written as an int flag, 1 for present
 * and 0 for absent, followed by the StringCompleteness body. createFromParcel reads the flags and
 * bodies back in the same order, first name before last name.
 */
package com.microblink.blinkid.core.result.completeness

import android.os.Parcel
import android.os.Parcelable

class ParentInfoCompleteness(
    val firstName: StringCompleteness?,
    val lastName: StringCompleteness?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flag and inline body write no class name, so the reader has to call
     * StringCompleteness.CREATOR directly instead of readParcelable.
     */
    override fun writeToParcel(p0: Parcel, p1: Int) {
        if (firstName == null) {
            p0.writeInt(0)
        } else {
            p0.writeInt(1)
            firstName.writeToParcel(p0, p1)
        }
        if (lastName == null) {
            p0.writeInt(0)
        } else {
            p0.writeInt(1)
            lastName.writeToParcel(p0, p1)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParentInfoCompleteness) return false

        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false

        return true
    }

    override fun hashCode(): Int {
        // firstName is nullable, and Kotlin's Any?.hashCode() turns a null into 0.
        var result = firstName.hashCode()
        result = 31 * result + (lastName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ParentInfoCompleteness(firstName=$firstName, lastName=$lastName)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParentInfoCompleteness> = Creator()

        /**
         * A handle of 0 returns null before any native call. Otherwise both JNI results go through
         * StringCompleteness.fromNative, and the pair is always built even when either part is
         * null.
         */
        fun fromNativePointer(handle: Long): ParentInfoCompleteness? {
            if (handle == 0L) {
                return null;
            }
            val firstNameCompleteness = StringCompleteness.fromNative(nativeGetParentFirstNameStringCompleteness(handle))
            val lastNameCompleteness = StringCompleteness.fromNative(nativeGetParentLastNameStringCompleteness(handle))
            return ParentInfoCompleteness(
                firstNameCompleteness, lastNameCompleteness
            )
        }

        private external fun nativeGetParentFirstNameStringCompleteness(nativeHandle: Long): Long

        private external fun nativeGetParentLastNameStringCompleteness(nativeHandle: Long): Long
    }

    class Creator : Parcelable.Creator<ParentInfoCompleteness> {
        override fun newArray(p0: Int): Array<out ParentInfoCompleteness?> {
            return arrayOfNulls(p0)
        }

        override fun createFromParcel(p0: Parcel): ParentInfoCompleteness {
            // Constructor arguments are evaluated left to right, so the first flag and body read
            // become firstName, matching the order in writeToParcel.
            return ParentInfoCompleteness(
                if (p0.readInt() == 0)
                    null
                else
                    StringCompleteness.CREATOR.createFromParcel(p0),
                if (p0.readInt() == 0)
                    null
                else
                    StringCompleteness.CREATOR.createFromParcel(p0),
            )
        }

    }
}
