/*
 * Collects completeness data for a whole scanned result: a list of viz entries, the mrz and
 * barcode parts, three single image checks and a list of document image checks. fromNativePointer
 * reads each part from one handle through a private JNI getter and wraps it with that part's own
 * factory. writeToParcel and Creator.createFromParcel share a flat layout in which each nullable
 * value is an int flag followed by its body, and lists add a size. Any change to the field order
 * in one of these two methods needs the same change in the other.
 */
package com.microblink.blinkid.core.result.completeness

import android.os.Parcel
import android.os.Parcelable

import com.microblink.blinkid.core.result.barcode.BarcodeCompleteness
import com.microblink.blinkid.core.result.mrz.MrzCompleteness
import com.microblink.blinkid.core.result.viz.VizCompleteness

/**
 * Elements of vizCompleteness may be null, unlike those of documentImagesCompleteness, which is
 * why viz items get a flag each in the parcel layout.
 */
class ResultCompleteness(
    val vizCompleteness: List<VizCompleteness?>?,
    val mrzCompleteness: MrzCompleteness?,
    val barcodeCompleteness: BarcodeCompleteness?,
    val faceImageCompleteness: ImageCompleteness?,
    val signatureImageCompleteness: ImageCompleteness?,
    val barcodeImageCompleteness: ImageCompleteness?,
    val documentImagesCompleteness: List<ImageCompleteness>?,
) : Parcelable {

    /**
     * Zero means the flattened form holds no special objects such as file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(p0: Parcel, p1: Int) {
        // For example, the viz list [a, null] is written as 1, 2, 1, a's body, 0.
        if (vizCompleteness == null) {
            p0.writeInt(0)
        } else {
            p0.writeInt(1)
            p0.writeInt(vizCompleteness.size)
            // The loop variable shadows the property of the same name, so inside the loop it
            // refers to one element.
            for (vizCompleteness in vizCompleteness) {
                if (vizCompleteness == null) {
                    p0.writeInt(0)
                } else {
                    p0.writeInt(1)
                    vizCompleteness.writeToParcel(p0, p1)
                }
            }
        }
        // Each single part is written as 0 alone when null, or as 1 followed by its body written
        // inline.
        if (mrzCompleteness == null) {
            p0.writeInt(0)
        } else {
            p0.writeInt(1)
            mrzCompleteness.writeToParcel(p0, p1)
        }
        if (barcodeCompleteness == null) {
            p0.writeInt(0)
        } else {
            p0.writeInt(1)
            barcodeCompleteness.writeToParcel(p0, p1)
        }
        if (faceImageCompleteness == null) {
            p0.writeInt(0)
        } else {
            p0.writeInt(1)
            faceImageCompleteness.writeToParcel(p0, p1)
        }
        if (signatureImageCompleteness == null) {
            p0.writeInt(0)
        } else {
            p0.writeInt(1)
            signatureImageCompleteness.writeToParcel(p0, p1)
        }
        if (barcodeImageCompleteness == null) {
            p0.writeInt(0)
        } else {
            p0.writeInt(1)
            barcodeImageCompleteness.writeToParcel(p0, p1)
        }
        // Document image elements are non-null, so they follow the size with no per-item flag.
        if (documentImagesCompleteness == null) {
            p0.writeInt(0)
        } else {
            p0.writeInt(1)
            p0.writeInt(documentImagesCompleteness.size)
            for (imageCompleteness in documentImagesCompleteness) {
                imageCompleteness.writeToParcel(p0, p1)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResultCompleteness) return false

        // List equality compares elements in order using their own equals, so it depends on the
        // part classes defining equals.
        if (vizCompleteness != other.vizCompleteness) return false
        if (mrzCompleteness != other.mrzCompleteness) return false
        if (barcodeCompleteness != other.barcodeCompleteness) return false
        if (faceImageCompleteness != other.faceImageCompleteness) return false
        if (signatureImageCompleteness != other.signatureImageCompleteness) return false
        if (barcodeImageCompleteness != other.barcodeImageCompleteness) return false
        if (documentImagesCompleteness != other.documentImagesCompleteness) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in with the usual 31 multiplier, and a null field adds 0.
        var result = vizCompleteness?.hashCode() ?: 0
        result = 31 * result + (mrzCompleteness?.hashCode() ?: 0)
        result = 31 * result + (barcodeCompleteness?.hashCode() ?: 0)
        result = 31 * result + (faceImageCompleteness?.hashCode() ?: 0)
        result = 31 * result + (signatureImageCompleteness?.hashCode() ?: 0)
        result = 31 * result + (barcodeImageCompleteness?.hashCode() ?: 0)
        result = 31 * result + (documentImagesCompleteness?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ResultCompleteness(viz=$vizCompleteness, mrz=$mrzCompleteness, barcode=$barcodeCompleteness, faceImage=$faceImageCompleteness, signatureImage=$signatureImageCompleteness, barcodeImage=$barcodeImageCompleteness, documentImages=$documentImagesCompleteness)"
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ResultCompleteness> = Creator()

        /**
         * These private getters each read one part from the same handle; the two array getters
         * return one Long per element, or null.
         */
        private external fun nativeGetVizCompletenessArray(nativeHandle: Long): LongArray?

        private external fun nativeGetMrzCompleteness(nativeHandle: Long): Long

        private external fun nativeGetBarcodeCompleteness(nativeHandle: Long): Long

        private external fun nativeGetFaceImageCompleteness(nativeHandle: Long): Long

        private external fun nativeGetSignatureImageCompleteness(nativeHandle: Long): Long

        private external fun nativeGetBarcodeImageCompleteness(nativeHandle: Long): Long

        private external fun nativeGetDocumentImagesCompletenessArray(nativeHandle: Long): LongArray?

        fun fromNativePointer(nativeHandle: Long): ResultCompleteness {
            // A null or empty viz array leaves vizList null. Otherwise each element is mapped
            // through VizCompleteness.createFromPointer with no filtering, so positions in the
            // list follow the native array.
            var vizList: List<VizCompleteness?>? = null
            nativeGetVizCompletenessArray(nativeHandle)?.let { nativeVisCompletenessArray ->
                if (nativeVisCompletenessArray.isNotEmpty()) {
                    vizList = nativeVisCompletenessArray.iterator().asSequence().map {
                        VizCompleteness.createFromPointer(it)
                    }.toList()
                }

            }

            val mrzCompleteness =
                MrzCompleteness.fromNativeHandle(nativeGetMrzCompleteness(nativeHandle))

            val barcodeCompleteness =
                BarcodeCompleteness.fromNative(nativeGetBarcodeCompleteness(nativeHandle))

            // The three single image checks share ImageCompleteness.fromNative and differ only in
            // which getter supplied the handle.
            val faceImageCompleteness =
                ImageCompleteness.fromNative(nativeGetFaceImageCompleteness(nativeHandle))

            val signatureImageCompleteness =
                ImageCompleteness.fromNative(nativeGetSignatureImageCompleteness(nativeHandle))

            val barcodeImageCompleteness =
                ImageCompleteness.fromNative(nativeGetBarcodeImageCompleteness(nativeHandle))

            // filterNotNull drops document images whose conversion gives null. An array of three
            // where one converts to null gives a list of two, and if all three do, the result is
            // an empty list rather than null, because only an empty array leaves imageList null.
            var imageList: List<ImageCompleteness>? = null
            nativeGetDocumentImagesCompletenessArray(nativeHandle)?.let { images ->
                if (images.isNotEmpty()) {
                    imageList = images.iterator().asSequence().map {
                        ImageCompleteness.fromNative(it)
                    }.filterNotNull().toList()
                }
            }

            // Named arguments keep each value tied to its field regardless of the constructor's
            // parameter order.
            return ResultCompleteness(
                vizCompleteness = vizList,
                mrzCompleteness = mrzCompleteness,
                barcodeCompleteness = barcodeCompleteness,
                faceImageCompleteness = faceImageCompleteness,
                signatureImageCompleteness = signatureImageCompleteness,
                barcodeImageCompleteness = barcodeImageCompleteness,
                documentImagesCompleteness = imageList
            )

        }
    }

    class Creator : Parcelable.Creator<ResultCompleteness> {
        override fun newArray(p0: Int): Array<out ResultCompleteness?> {
            return arrayOfNulls(p0)
        }

        /**
         * Arguments are evaluated in the order written, which must match the write order in
         * writeToParcel field for field.
         */
        override fun createFromParcel(p0: Parcel): ResultCompleteness {
            return ResultCompleteness(
                vizCompleteness = if (p0.readInt() == 0)
                    null
                else {
                    // A count of 0 gives an empty list, which is different from the null given by
                    // a 0 presence flag.
                    val mutableList = mutableListOf<VizCompleteness?>()
                    repeat(p0.readInt()) {
                        // Each viz item has its own flag, mirroring the per-element null check in
                        // writeToParcel.
                        mutableList.add(
                            if (p0.readInt() == 0)
                                null
                            else
                                VizCompleteness.CREATOR.createFromParcel(p0)
                        )
                    }
                    mutableList
                },
                mrzCompleteness = if (p0.readInt() == 0)
                    null
                else
                    MrzCompleteness.CREATOR.createFromParcel(p0),
                barcodeCompleteness = if (p0.readInt() == 0)
                    null
                else
                    BarcodeCompleteness.CREATOR.createFromParcel(p0),
                faceImageCompleteness = if (p0.readInt() == 0)
                    null
                else
                    ImageCompleteness.CREATOR.createFromParcel(p0),
                signatureImageCompleteness = if (p0.readInt() == 0)
                    null
                else
                    ImageCompleteness.CREATOR.createFromParcel(p0),
                barcodeImageCompleteness = if (p0.readInt() == 0)
                    null
                else
                    ImageCompleteness.CREATOR.createFromParcel(p0),
                documentImagesCompleteness = if (p0.readInt() == 0)
                    null
                else {
                    // Document images are read with no per-item flag, matching how they are
                    // written.
                    val mutableList = mutableListOf<ImageCompleteness>()
                    repeat(p0.readInt()) {
                        mutableList.add(
                            ImageCompleteness.CREATOR.createFromParcel(p0)
                        )

                    }
                    mutableList
                }
            )
        }

    }
}
