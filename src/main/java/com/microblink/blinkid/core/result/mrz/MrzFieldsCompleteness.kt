/*
 * Holds one nullable completeness record for each of the fourteen MrzResult fields: twelve text
 * fields use StringCompleteness and the two dates use DateCompleteness. Instances come from two
 * sources. fromNative asks the native layer for each field's completeness through one pointer.
 * createFromParcel rebuilds an instance from a Parcel that writeToParcel filled. Both Parcel
 * methods depend on one shared field order and a 0/1 presence flag before each field, so they must
 * change together. equals, hashCode and toString cover all fourteen fields, so a new field has to
 * be added to each of them as well.
 */
package com.microblink.blinkid.core.result.mrz

import android.os.Parcel
import android.os.Parcelable
import com.microblink.blinkid.core.result.completeness.DateCompleteness
import com.microblink.blinkid.core.result.completeness.StringCompleteness

/**
 * The MrzFieldsCompleteness class
 * Represents completeness of MrzResult's fields.
 *
 * @see [MrzResult]
 */
class MrzFieldsCompleteness(
    /** Completeness object for [MrzResult.rawMRZString] field. */
    val rawMrzString: StringCompleteness?,
    /** Completeness object for [MrzResult.documentNumber] field. */
    val documentNumber: StringCompleteness?,
    /** Completeness object for [MrzResult.documentCode] field. */
    val documentCode: StringCompleteness?,
    /** Completeness object for [MrzResult.issuer] field. */
    val issuer: StringCompleteness?,
    /** Completeness object for [MrzResult.opt1] field. */
    val opt1: StringCompleteness?,
    /** Completeness object for [MrzResult.opt2] field. */
    val opt2: StringCompleteness?,
    /** Completeness object for [MrzResult.gender] field. */
    val gender: StringCompleteness?,
    /** Completeness object for [MrzResult.nationality] field. */
    val nationality: StringCompleteness?,
    /** Completeness object for [MrzResult.primaryID] field. */
    val primaryID: StringCompleteness?,
    /** Completeness object for [MrzResult.secondaryID] field. */
    val secondaryID: StringCompleteness?,
    /** Completeness object for [MrzResult.issuerName] field. */
    val issuerName: StringCompleteness?,
    /** Completeness object for [MrzResult.nationalityName] field. */
    val nationalityName: StringCompleteness?,
    /** Completeness object for [MrzResult.dateOfBirth] field. */
    val dateOfBirth: DateCompleteness?,
    /** Completeness object for [MrzResult.dateOfExpiry] field. */
    val dateOfExpiry: DateCompleteness?
) : Parcelable {
    /**
     * Returns 0 because none of the nested objects is declared to carry special Parcel content
     * such as file descriptors.
     */
    override fun describeContents(): Int = 0
    /**
     * Writes each field as an Int flag: 0 means null, and 1 means the nested object's own parcel
     * data follows. For example, if documentNumber is null, only a single 0 is written in its
     * slot, and reading moves straight on to documentCode. The field order here must match the
     * argument order in createFromParcel exactly, or later fields will be read from the wrong
     * bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // rawMrzString goes first because createFromParcel reads its first constructor argument
        // first.
        if (this.rawMrzString == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.rawMrzString.writeToParcel(dest, flags)
        }
        if (this.documentNumber == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.documentNumber.writeToParcel(dest, flags)
        }
        if (this.documentCode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.documentCode.writeToParcel(dest, flags)
        }
        if (this.issuer == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.issuer.writeToParcel(dest, flags)
        }
        if (this.opt1 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.opt1.writeToParcel(dest, flags)
        }
        if (this.opt2 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.opt2.writeToParcel(dest, flags)
        }
        if (this.gender == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.gender.writeToParcel(dest, flags)
        }
        if (this.nationality == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.nationality.writeToParcel(dest, flags)
        }
        if (this.primaryID == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.primaryID.writeToParcel(dest, flags)
        }
        // The twelve StringCompleteness fields continue in constructor order, and secondaryID is
        // the tenth slot on both the writing and the reading side.
        if (this.secondaryID == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.secondaryID.writeToParcel(dest, flags)
        }
        if (this.issuerName == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.issuerName.writeToParcel(dest, flags)
        }
        if (this.nationalityName == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.nationalityName.writeToParcel(dest, flags)
        }
        // The two DateCompleteness fields are written last. The reader decodes only the final two
        // slots with DateCompleteness.CREATOR, so moving these blocks earlier would hand date data
        // to the StringCompleteness creator.
        if (this.dateOfBirth == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.dateOfBirth.writeToParcel(dest, flags)
        }
        if (this.dateOfExpiry == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.dateOfExpiry.writeToParcel(dest, flags)
        }
    }

    /**
     * Two instances are equal when every pair of fields is equal. Kotlin's != on nullable values
     * treats two nulls as equal and calls equals on the left value otherwise, so field equality
     * depends on StringCompleteness and DateCompleteness.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MrzFieldsCompleteness) return false
        // The checks stop at the first field that differs. Their order changes only speed, not the
        // result.
        if (this.rawMrzString != other.rawMrzString) return false
        if (this.documentNumber != other.documentNumber) return false
        if (this.documentCode != other.documentCode) return false
        if (this.issuer != other.issuer) return false
        if (this.opt1 != other.opt1) return false
        if (this.opt2 != other.opt2) return false
        if (this.gender != other.gender) return false
        if (this.nationality != other.nationality) return false
        if (this.primaryID != other.primaryID) return false
        if (this.secondaryID != other.secondaryID) return false
        if (this.issuerName != other.issuerName) return false
        if (this.nationalityName != other.nationalityName) return false
        if (this.dateOfBirth != other.dateOfBirth) return false
        if (this.dateOfExpiry != other.dateOfExpiry) return false
        return true
    }

    /**
     * Folds the fourteen field hashes into a running total with multiplier 31, and a null field
     * adds 0. With every field null the result is 0. If only dateOfExpiry is set, with hash 5, the
     * result is 5. Earlier fields are multiplied by higher powers of 31, so large values wrap
     * around silently in Int arithmetic. Any field compared in equals must also be hashed here to
     * keep equal objects at equal hashes.
     */
    override fun hashCode(): Int {
        var result = 0
        // rawMrzString enters first, so by the end its hash has been multiplied by 31 thirteen
        // times.
        result = 31 * result + (this.rawMrzString?.hashCode() ?: 0)
        result = 31 * result + (this.documentNumber?.hashCode() ?: 0)
        result = 31 * result + (this.documentCode?.hashCode() ?: 0)
        result = 31 * result + (this.issuer?.hashCode() ?: 0)
        result = 31 * result + (this.opt1?.hashCode() ?: 0)
        result = 31 * result + (this.opt2?.hashCode() ?: 0)
        result = 31 * result + (this.gender?.hashCode() ?: 0)
        result = 31 * result + (this.nationality?.hashCode() ?: 0)
        result = 31 * result + (this.primaryID?.hashCode() ?: 0)
        result = 31 * result + (this.secondaryID?.hashCode() ?: 0)
        result = 31 * result + (this.issuerName?.hashCode() ?: 0)
        result = 31 * result + (this.nationalityName?.hashCode() ?: 0)
        result = 31 * result + (this.dateOfBirth?.hashCode() ?: 0)
        result = 31 * result + (this.dateOfExpiry?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the first field under the label rawMRZString, which is MrzResult's property name, not
     * this class's rawMrzString. Nested values use their own toString, and null fields print as
     * "null".
     */
    override fun toString(): String =
        "MrzFieldsCompleteness(rawMRZString=${this.rawMrzString}, " +
                "documentNumber=${this.documentNumber}, " +
                "documentCode=${this.documentCode}, " +
                "issuer=${this.issuer}, " +
                "opt1=${this.opt1}, " +
                "opt2=${this.opt2}, " +
                "gender=${this.gender}, " +
                "nationality=${this.nationality}, " +
                "primaryID=${this.primaryID}, " +
                "secondaryID=${this.secondaryID}, " +
                "issuerName=${this.issuerName}, " +
                "nationalityName=${this.nationalityName}, " +
                "dateOfBirth=${this.dateOfBirth}, " +
                "dateOfExpiry=${this.dateOfExpiry})"

    /**
     * Holds the Parcelable creator, the native field getters and the factory that builds an
     * instance from a native pointer.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MrzFieldsCompleteness> =
            object : Parcelable.Creator<MrzFieldsCompleteness> {
                // Kotlin evaluates constructor arguments left to right, so each readInt followed
                // by a creator call consumes the parcel in the same order that writeToParcel
                // produced it. Only a flag of exactly 0 yields null; any other value makes the
                // nested creator read. The first twelve slots use StringCompleteness and the last
                // two use DateCompleteness, which matches the constructor's parameter types.
                override fun createFromParcel(source: Parcel): MrzFieldsCompleteness =
                    MrzFieldsCompleteness(
                        if (source.readInt() == 0) null else StringCompleteness.CREATOR.createFromParcel(
                            source
                        ),
                        if (source.readInt() == 0) null else StringCompleteness.CREATOR.createFromParcel(
                            source
                        ),
                        if (source.readInt() == 0) null else StringCompleteness.CREATOR.createFromParcel(
                            source
                        ),
                        if (source.readInt() == 0) null else StringCompleteness.CREATOR.createFromParcel(
                            source
                        ),
                        if (source.readInt() == 0) null else StringCompleteness.CREATOR.createFromParcel(
                            source
                        ),
                        if (source.readInt() == 0) null else StringCompleteness.CREATOR.createFromParcel(
                            source
                        ),
                        if (source.readInt() == 0) null else StringCompleteness.CREATOR.createFromParcel(
                            source
                        ),
                        if (source.readInt() == 0) null else StringCompleteness.CREATOR.createFromParcel(
                            source
                        ),
                        if (source.readInt() == 0) null else StringCompleteness.CREATOR.createFromParcel(
                            source
                        ),
                        if (source.readInt() == 0) null else StringCompleteness.CREATOR.createFromParcel(
                            source
                        ),
                        if (source.readInt() == 0) null else StringCompleteness.CREATOR.createFromParcel(
                            source
                        ),
                        if (source.readInt() == 0) null else StringCompleteness.CREATOR.createFromParcel(
                            source
                        ),
                        if (source.readInt() == 0) null else DateCompleteness.CREATOR.createFromParcel(
                            source
                        ),
                        if (source.readInt() == 0) null else DateCompleteness.CREATOR.createFromParcel(
                            source
                        )
                    )

                // Returns an array of the requested size filled with nulls, as Parcelable.Creator
                // requires for array unparceling.
                override fun newArray(size: Int): Array<MrzFieldsCompleteness?> =
                    arrayOfNulls(size)
            }

        /**
         * Each getter takes the pointer passed to fromNative and returns a Long pointer for one
         * field's completeness. That Long goes straight to StringCompleteness.fromNative or
         * DateCompleteness.fromNative.
         */
        private external fun nativeGetRawMRZStringCompleteness(pointer: Long): Long
        private external fun nativeGetDocumentNumberCompleteness(pointer: Long): Long
        private external fun nativeGetDocumentCodeCompleteness(pointer: Long): Long
        private external fun nativeGetIssuerCompleteness(pointer: Long): Long
        private external fun nativeGetOpt1Completeness(pointer: Long): Long
        private external fun nativeGetOpt2Completeness(pointer: Long): Long
        private external fun nativeGetGenderCompleteness(pointer: Long): Long
        private external fun nativeGetNationalityCompleteness(pointer: Long): Long
        private external fun nativeGetPrimaryIDCompleteness(pointer: Long): Long
        private external fun nativeGetSecondaryIDCompleteness(pointer: Long): Long
        private external fun nativeGetIssuerNameCompleteness(pointer: Long): Long
        private external fun nativeGetNationalityNameCompleteness(pointer: Long): Long
        /**
         * The two date getters are the only ones whose results are decoded by DateCompleteness
         * rather than StringCompleteness.
         */
        private external fun nativeGetDateOfBirthCompleteness(pointer: Long): Long
        private external fun nativeGetDateOfExpiryCompleteness(pointer: Long): Long

        /**
         * Returns null for a zero pointer. Otherwise it calls all fourteen native getters with the
         * same pointer and wraps each result. Named arguments tie each getter to its parameter by
         * name, so reordering them here is harmless, unlike the position-sensitive parcel path.
         * Each field may still be null, depending on what the nested fromNative returns for its
         * pointer.
         */
        internal fun fromNative(pointer: Long): MrzFieldsCompleteness? {
            // A zero pointer is treated as no completeness data at all, so no native getter is
            // called with it.
            if (pointer == 0L) return null
            return MrzFieldsCompleteness(
                rawMrzString = StringCompleteness.fromNative(nativeGetRawMRZStringCompleteness(pointer)),
                documentNumber = StringCompleteness.fromNative(
                    nativeGetDocumentNumberCompleteness(
                        pointer
                    )
                ),
                documentCode = StringCompleteness.fromNative(
                    nativeGetDocumentCodeCompleteness(
                        pointer
                    )
                ),
                issuer = StringCompleteness.fromNative(
                    nativeGetIssuerCompleteness(
                        pointer
                    )
                ),
                opt1 = StringCompleteness.fromNative(
                    nativeGetOpt1Completeness(
                        pointer
                    )
                ),
                opt2 = StringCompleteness.fromNative(
                    nativeGetOpt2Completeness(
                        pointer
                    )
                ),
                gender = StringCompleteness.fromNative(
                    nativeGetGenderCompleteness(
                        pointer
                    )
                ),
                nationality = StringCompleteness.fromNative(
                    nativeGetNationalityCompleteness(
                        pointer
                    )
                ),
                primaryID = StringCompleteness.fromNative(
                    nativeGetPrimaryIDCompleteness(
                        pointer
                    )
                ),
                secondaryID = StringCompleteness.fromNative(
                    nativeGetSecondaryIDCompleteness(
                        pointer
                    )
                ),
                issuerName = StringCompleteness.fromNative(
                    nativeGetIssuerNameCompleteness(
                        pointer
                    )
                ),
                nationalityName = StringCompleteness.fromNative(
                    nativeGetNationalityNameCompleteness(
                        pointer
                    )
                ),
                dateOfBirth = DateCompleteness.fromNative(
                    nativeGetDateOfBirthCompleteness(
                        pointer
                    )
                ),
                dateOfExpiry = DateCompleteness.fromNative(
                    nativeGetDateOfExpiryCompleteness(
                        pointer
                    )
                )
            )
        }
    }
}
