/*
 * Turns a native barcode completeness handle into an immutable, parcelable value and back again.
 * `fromNative` reads status, attribute and failure reason through one shared int array, then reads
 * the nested fields completeness through its own native handle, and then reads the flags and the
 * barcode type. The enums cross the parcel by name, and each nullable value is preceded by an int
 * marker. `writeToParcel` and `Creator.createFromParcel` must therefore keep the exact same field
 * order.
 */
package com.microblink.blinkid.core.result.barcode

import android.os.Parcel
import android.os.Parcelable
import com.microblink.blinkid.core.result.completeness.ExtractionAttribute
import com.microblink.blinkid.core.result.completeness.ExtractionFailureReason
import com.microblink.blinkid.core.result.completeness.ExtractionStatus

/**
 * Completeness information for the [BarcodeData].
 */
class BarcodeCompleteness(
    /**
     * Status of the [com.microblink.blinkid.core.result.barcode.BarcodeData].
     */
    val status: ExtractionStatus,

    /**
     * Attribute of [com.microblink.blinkid.core.result.barcode.BarcodeData] this completeness refers to.
     */
    val attribute: ExtractionAttribute,

    /**
     * Reason why [com.microblink.blinkid.core.result.barcode.BarcodeData] and its fields can't be extracted
     */
    val failureReason: ExtractionFailureReason?,

    /**
     * Completeness information for the barcode fields.
     */
    val fields: BarcodeFieldsCompleteness?,

    /**
     * Whether the barcode was parsed or not.
     */
    val parsed: Boolean,

    /**
     * Whether contents parsing is supported for the
     * [com.microblink.blinkid.core.result.barcode.BarcodeData.barcodeType].
     */
    val parsingSupported: Boolean,

    /**
     * The type of the barcode.
     */
    val barcodeType: BarcodeType,

    ) : Parcelable {


    /**
     * Compares all seven properties, and two instances with null in the same nullable slots are
     * equal; `fields` equality is delegated to `BarcodeFieldsCompleteness.equals`.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BarcodeCompleteness) return false

        if (status != other.status) return false
        if (attribute != other.attribute) return false
        if (failureReason != other.failureReason) return false
        if (fields != other.fields) return false
        if (parsed != other.parsed) return false
        if (parsingSupported != other.parsingSupported) return false
        if (barcodeType != other.barcodeType) return false

        return true
    }

    /**
     * Combines the same seven properties in declaration order with the usual multiplier of 31, so
     * values equal under `equals` hash alike; a null `failureReason` or `fields` contributes 0.
     */
    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + attribute.hashCode()
        result = 31 * result + (failureReason?.hashCode() ?: 0)
        result = 31 * result + (fields?.hashCode() ?: 0)
        result = 31 * result + parsed.hashCode()
        result = 31 * result + parsingSupported.hashCode()
        result = 31 * result + barcodeType.hashCode()
        return result
    }

    override fun toString(): String {
        return "BarcodeCompleteness(" +
                "status=$status, " +
                "attribute=$attribute, " +
                "failureReason=$failureReason, " +
                "fields=$fields, " +
                "parsed=$parsed, " +
                "parsingSupported=$parsingSupported, " +
                "barcodeType=$barcodeType)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order written: status, attribute, optional failureReason, optional fields, parsed,
     * parsingSupported, barcodeType; the creator reads positionally, so reordering or inserting a
     * write here without the matching read shifts every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(status.name)
        dest.writeString(attribute.name)
        // A marker int comes first, 0 for null, or 1 followed by the enum name, so the reader
        // knows whether a string follows.
        failureReason.also {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeString(it.name)
            }
        }
        // The nested fields object writes itself inline after its marker, so its own write and
        // read must stay symmetric for the reads after it to line up.
        fields.also {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        // Booleans are stored as ints 1 or 0 and restored with `!= 0`.
        dest.writeInt(if (parsed) 1 else 0)
        dest.writeInt(if (parsingSupported) 1 else 0)
        dest.writeString(barcodeType.name)
    }

    class Creator : Parcelable.Creator<BarcodeCompleteness> {
        /**
         * Reads in write order; a missing string fails on `!!`, and a name unknown to the current
         * enum makes `valueOf` throw.
         */
        override fun createFromParcel(parcel: Parcel) = BarcodeCompleteness(
            status = ExtractionStatus.valueOf(parcel.readString()!!),
            attribute = ExtractionAttribute.valueOf(parcel.readString()!!),
            failureReason = if (parcel.readInt() == 0) null
            else ExtractionFailureReason.valueOf(parcel.readString()!!),
            fields = parcel.run {
                // A 0 marker yields null without consuming any more parcel data.
                if (readInt() == 0) null else {
                    BarcodeFieldsCompleteness.CREATOR.createFromParcel(this)
                }
            },
            parsed = parcel.readInt() != 0,
            parsingSupported = parcel.readInt() != 0,
            barcodeType = BarcodeType.valueOf(parcel.readString()!!),
        )

        override fun newArray(size: Int) = arrayOfNulls<BarcodeCompleteness?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeCompleteness> = Creator()

        private external fun nativeGetBarcodeCompleteness(handle: Long, outMetadata: IntArray)
        private external fun nativeGetBarcodeFieldsCompleteness(handle: Long): Long
        private external fun nativeGetBarcodeParsed(handle: Long): Boolean
        private external fun nativeGetBarcodeParsingSupported(handle: Long): Boolean
        private external fun nativeGetBarcodeType(handle: Long): Int

        /**
         * A zero handle yields null rather than a call into native code.
         */
        fun fromNative(handle: Long): BarcodeCompleteness? {
            if (handle == 0L) return null
            // Slots hold ordinals: [0] status, [1] attribute, [2] failure reason, all filled by
            // the single native call below.
            val values = IntArray(3)
            nativeGetBarcodeCompleteness(handle, values)
            // Indexing `entries` throws when an ordinal is out of range, whereas the failure
            // reason uses `getOrNull`, so for example a value of -1 there becomes null.
            val status: ExtractionStatus = ExtractionStatus.entries[values[0]]
            val attribute: ExtractionAttribute = ExtractionAttribute.entries[values[1]]
            val failureReason: ExtractionFailureReason? = ExtractionFailureReason.entries.getOrNull(values[2])

            // The fields completeness comes from a separate native handle that is converted by
            // `BarcodeFieldsCompleteness.fromNativeHandle`.
            val fields: BarcodeFieldsCompleteness? =
                BarcodeFieldsCompleteness.fromNativeHandle(
                    nativeGetBarcodeFieldsCompleteness(
                        handle
                    )
                )

            val parsed: Boolean = nativeGetBarcodeParsed(handle)
            val parsingSupported: Boolean = nativeGetBarcodeParsingSupported(handle)
            // The native int is taken as an ordinal, so it only maps correctly while the native
            // numbering matches the declaration order of `BarcodeType`.
            val barcodeType: BarcodeType = BarcodeType.entries[nativeGetBarcodeType(handle)]

            return BarcodeCompleteness(
                status,
                attribute,
                failureReason,
                fields,
                parsed,
                parsingSupported,
                barcodeType
            )
        }
    }
}
