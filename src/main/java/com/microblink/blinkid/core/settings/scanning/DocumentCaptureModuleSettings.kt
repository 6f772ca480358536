package com.microblink.blinkid.core.settings.scanning

import android.os.Parcel
import android.os.Parcelable
import com.microblink.blinkid.core.image.InputImageCropType
import com.microblink.blinkid.core.image.InputImageSelectionStrategy
import com.microblink.blinkid.core.settings.SensitivityLevel

/**
 * Document capture settings
 *
 * @property cropType type of crop to use for input image
 * @property unsupportedDocumentsAllowed whether scanning of unsupported document types is allowed
 * @property secondSideWithNoExtractableDataSkipped whether to skip documents' second sides that don't contain relevant data
 * @property passportDataPageScanOnly whether scanning of passports is limited to the data page only
 * @property faceImageExtractionEnabled whether the face image extraction from documents' first sides is enabled
 * @property faceImagePresenceMandatory whether face image presence in document is mandatory
 * @property inputImageReturnEnabled whether to return input image
 * @property documentImageReturnEnabled whether to return document image
 * @property inputImageMargin relative margins of input image to return instead of full frame
 * @property dotsPerInch dots per inch
 * @property extensionFactor extension factor
 * @property blurSensitivityLevel blur image quality filter sensitivity level
 * @property imageWithBlurRejected whether camera frames with detected blur should be rejected
 * @property glareSensitivityLevel glare image quality filter sensitivity level
 * @property imageWithGlareRejected whether camera frames with detected glare should be rejected
 * @property tiltSensitivityLevel tilt image quality filter sensitivity level
 * @property imageWithPoorLightingRejected whether camera frames with detected poor lighting should be rejected
 * @property imageWithHandOcclusionRejected whether camera frames with detected occlusion caused by hand size/index finger should be rejected
 * @property inputImageSelectionStrategy strategy to use when selecting input image
 */
data class DocumentCaptureModuleSettings(
    val cropType: InputImageCropType,
    val unsupportedDocumentsAllowed: Boolean,
    val secondSideWithNoExtractableDataSkipped: Boolean,
    val passportDataPageScanOnly: Boolean,
    val faceImageExtractionEnabled: Boolean,
    val faceImagePresenceMandatory: Boolean,
    val inputImageReturnEnabled: Boolean,
    val documentImageReturnEnabled: Boolean,
    val inputImageMargin: Float?,
    val dotsPerInch: Int,
    val extensionFactor: Float,
    val blurSensitivityLevel: SensitivityLevel,
    val imageWithBlurRejected: Boolean?,
    val glareSensitivityLevel: SensitivityLevel,
    val imageWithGlareRejected: Boolean?,
    val tiltSensitivityLevel: SensitivityLevel,
    val imageWithPoorLightingRejected: Boolean,
    val imageWithHandOcclusionRejected: Boolean?,
    val inputImageSelectionStrategy: InputImageSelectionStrategy
) : Parcelable {
    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of [.writeToParcel],
     * the return value of this method must include the
     * [.CONTENTS_FILE_DESCRIPTOR] bit.
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by this Parcelable object instance.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Enums are written by constant name, not ordinal. Reordering the constants keeps parcels
        // readable, but renaming one breaks them.
        dest.writeString(cropType.name)
        dest.writeInt(if (unsupportedDocumentsAllowed) 1 else 0)
        dest.writeInt(if (secondSideWithNoExtractableDataSkipped) 1 else 0)
        dest.writeInt(if (passportDataPageScanOnly) 1 else 0)
        dest.writeInt(if (faceImageExtractionEnabled) 1 else 0)
        dest.writeInt(if (faceImagePresenceMandatory) 1 else 0)
        dest.writeInt(if (inputImageReturnEnabled) 1 else 0)
        dest.writeInt(if (documentImageReturnEnabled) 1 else 0)
        // A nullable field is written as an int presence flag first. It is 0 alone for null, or 1
        // followed by the value, so a null margin stays distinct from a real 0f.
        if (inputImageMargin == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(inputImageMargin)
        }
        // The int and float are written without a presence flag because neither property is
        // nullable.
        dest.writeInt(dotsPerInch)
        dest.writeFloat(extensionFactor)
        dest.writeString(blurSensitivityLevel.name)
        // A nullable Boolean writes either one int or two. True is 1,1, false is 1,0 and null is a
        // single 0.
        if (imageWithBlurRejected == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (imageWithBlurRejected) 1 else 0)
        }
        dest.writeString(glareSensitivityLevel.name)
        if (imageWithGlareRejected == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (imageWithGlareRejected) 1 else 0)
        }
        dest.writeString(tiltSensitivityLevel.name)
        dest.writeInt(if (imageWithPoorLightingRejected) 1 else 0)
        if (imageWithHandOcclusionRejected == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (imageWithHandOcclusionRejected) 1 else 0)
        }
        dest.writeString(inputImageSelectionStrategy.name)
    }

    /**
     * Creator class used for creating instances of [DocumentCaptureModuleSettings]
     * from parcel object.
     */
    companion object CREATOR : Parcelable.Creator<DocumentCaptureModuleSettings> {
        /**
         * Instances of [DocumentCaptureModuleSettings] from parcel object
         */
        override fun createFromParcel(source: Parcel): DocumentCaptureModuleSettings {
            // A Parcel holds no field names, so fields are read back in exactly the order
            // writeToParcel writes them. Reordering, adding or dropping a field on one side only
            // makes every later read land on the wrong value.
            val cropType = InputImageCropType.valueOf(source.readString()!!)
            // Any nonzero int reads as true. This matches the 1 or 0 that writeToParcel produces.
            val unsupportedDocumentsAllowed = source.readInt() != 0
            val secondSideWithNoExtractableDataSkipped = source.readInt() != 0
            val passportDataPageScanOnly = source.readInt() != 0
            val faceImageExtractionEnabled = source.readInt() != 0
            val faceImagePresenceMandatory = source.readInt() != 0
            val inputImageReturnEnabled = source.readInt() != 0
            val documentImageReturnEnabled = source.readInt() != 0
            var inputImageMargin : Float? = null
            if (source.readInt() != 0) {
                inputImageMargin = source.readFloat()
            }
            val dotsPerInch = source.readInt()
            val extensionFactor = source.readFloat()
            // The !! throws if the string came back null, and valueOf throws
            // IllegalArgumentException for a name that matches no constant. A parcel with a
            // missing or unknown level fails here instead of getting a default.
            val blurSensitivityLevel = SensitivityLevel.valueOf(source.readString()!!)
            var imageWithBlurRejected : Boolean? = null
            // The inner int is read only when the flag is nonzero. For a null value, an
            // unconditional read would consume the start of the glare level that follows.
            if (source.readInt() != 0) {
                imageWithBlurRejected = source.readInt() != 0
            }
            val glareSensitivityLevel = SensitivityLevel.valueOf(source.readString()!!)
            var imageWithGlareRejected : Boolean? = null
            if (source.readInt() != 0) {
                imageWithGlareRejected = source.readInt() != 0
            }
            val tiltSensitivityLevel = SensitivityLevel.valueOf(source.readString()!!)
            val imageWithPoorLightingRejected = source.readInt() != 0
            var imageWithHandOcclusionRejected : Boolean? = null
            if (source.readInt() != 0) {
                imageWithHandOcclusionRejected = source.readInt() != 0
            }
            val inputImageSelectionStrategy = InputImageSelectionStrategy.valueOf(source.readString()!!)
            return DocumentCaptureModuleSettings(
                cropType,
                unsupportedDocumentsAllowed,
                secondSideWithNoExtractableDataSkipped,
                passportDataPageScanOnly,
                faceImageExtractionEnabled,
                faceImagePresenceMandatory,
                inputImageReturnEnabled,
                documentImageReturnEnabled,
                inputImageMargin,
                dotsPerInch,
                extensionFactor,
                blurSensitivityLevel,
                imageWithBlurRejected,
                glareSensitivityLevel,
                imageWithGlareRejected,
                tiltSensitivityLevel,
                imageWithPoorLightingRejected,
                imageWithHandOcclusionRejected,
                inputImageSelectionStrategy
            )
        }

        /**
         * Creates a new array of [DocumentCaptureModuleSettings].
         */
        override fun newArray(size: Int): Array<DocumentCaptureModuleSettings?> {
            // Nothing is read here. The array has the requested size and every slot starts as
            // null.
            return arrayOfNulls(size)
        }
    }
}
