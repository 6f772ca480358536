/*
 * Builds a JVM-side snapshot of a native BlinkID process result through JNI getters.
 * createFromPointer has the native side fill fixed-size int arrays or return int arrays and
 * pointers. It maps each int to an enum constant by its position in that enum's entries and passes
 * nested pointers to their own factories. The native handle is only read here, and releasing it
 * stays with the caller.
 */
package com.microblink.blinkid.core.session

import com.microblink.blinkid.core.geometry.Point
import com.microblink.blinkid.core.geometry.Quadrilateral
import com.microblink.blinkid.core.image.InputImageCropAnalysis
import com.microblink.blinkid.core.result.DocumentImageColorStatus
import com.microblink.blinkid.core.result.DocumentOrientation
import com.microblink.blinkid.core.result.DocumentRotation
import com.microblink.blinkid.core.result.FieldType
import com.microblink.blinkid.core.result.ImageAnalysisDetectionStatus
import com.microblink.blinkid.core.result.ImageAnalysisLightingStatus
import com.microblink.blinkid.core.result.ImageExtractionType
import com.microblink.blinkid.core.result.InputImageAnalysisResult
import com.microblink.blinkid.core.result.ProcessingStatus
import com.microblink.blinkid.core.result.ScanningSide
import com.microblink.blinkid.core.result.classinfo.DocumentClassInfo
import com.microblink.blinkid.core.result.completeness.ResultCompleteness
import com.microblink.blinkid.core.result.viz.VizExtractionType

/**
 * Limited mirror of native process result data exposed to JVM.
 */
data class BlinkIdProcessResult(
    /**
     * Details of entire results of image analysis
     */
    val inputImageAnalysisResult: InputImageAnalysisResult,
    /**
     * Details about completeness of result data.
     */
    val resultCompleteness: ResultCompleteness
) {

    companion object {
        /**
         * Creates new BlinkIdProcessResult instance from pointer to a native instance.
         * The native handle is not released after the creation.
         *
         * @param nativeHandle native handle to a native BlinkIdProcessResult instance
         */
        fun createFromPointer(nativeHandle: Long): BlinkIdProcessResult {
            // Nine slots: index 0 holds the detection status ordinal, and indices 1 to 8 hold four
            // corner points as x, y pairs.
            val detectionRaw = IntArray(9)
            // Returns false when there is no detection, and then the array is not read, so its
            // default zeros never turn into a status or corners.
            val hasDetection = nativeGetDocumentDetectionResult(nativeHandle, detectionRaw)

            val detectionStatus = if (hasDetection) {
                // The lookup goes by ordinal, and an int outside the enum's range throws, so the
                // native and Kotlin enum orders must stay in step.
                DetectionStatus.entries[detectionRaw[0]]
            } else {
                // With no detection the status is forced to Failed, and this pairs with the null
                // quadrilateral below.
                DetectionStatus.Failed
            }

            // Sixteen enum ordinals in a fixed order, each feeding one constructor argument below.
            // Adding a value means growing this array and keeping every index aligned with the
            // native writer.
            val imageAnalysisRaw = IntArray(16)
            nativeGetInputImageAnalysisResultEnums(nativeHandle, imageAnalysisRaw)
            // Arguments are positional, so their order must match the InputImageAnalysisResult
            // constructor.
            val imageAnalysisResult = InputImageAnalysisResult(
                ProcessingStatus.entries[imageAnalysisRaw[0]],
                toFieldTypes(
                    nativeGetMissingMandatoryFields(nativeHandle)
                ),
                toFieldTypes(nativeGetExtractedFields(nativeHandle)),
                toFieldTypes(
                    nativeGetInvalidCharacterFields(nativeHandle)
                ),
                toFieldTypes(
                    nativeGetExtraPresentFields(nativeHandle)
                ),
                nativeGetImageExtractionFailures(nativeHandle)
                    .map { ImageExtractionType.entries[it] }.toTypedArray(),
                VizExtractionType.entries[imageAnalysisRaw[1]],
                ScanningSide.entries[imageAnalysisRaw[2]],
                detectionStatus,
                if (hasDetection) {
                    // Corners are taken pairwise in array order. For example, [1, 10, 20, 110, 20,
                    // 110, 80, 10, 80] gives status entries[1] and the points (10,20), (110,20),
                    // (110,80) and (10,80).
                    Quadrilateral(
                        Point(detectionRaw[1], detectionRaw[2]),
                        Point(detectionRaw[3], detectionRaw[4]),
                        Point(detectionRaw[5], detectionRaw[6]),
                        Point(detectionRaw[7], detectionRaw[8])
                    )
                } else {
                    null
                },
                DocumentClassInfo.fromNativeHandle(
                    nativeGetDocumentClassInfoPointer(nativeHandle)
                ),
                ImageAnalysisDetectionStatus.entries[imageAnalysisRaw[3]],
                ImageAnalysisDetectionStatus.entries[imageAnalysisRaw[4]],
                DocumentImageColorStatus.entries[imageAnalysisRaw[5]],
                ImageAnalysisDetectionStatus.entries[imageAnalysisRaw[6]],
                ImageAnalysisDetectionStatus.entries[imageAnalysisRaw[7]],
                ImageAnalysisDetectionStatus.entries[imageAnalysisRaw[8]],
                ImageAnalysisDetectionStatus.entries[imageAnalysisRaw[9]],
                ImageAnalysisDetectionStatus.entries[imageAnalysisRaw[10]],
                ImageAnalysisLightingStatus.entries[imageAnalysisRaw[11]],
                ImageAnalysisDetectionStatus.entries[imageAnalysisRaw[12]],
                DocumentOrientation.entries[imageAnalysisRaw[13]],
                DocumentRotation.entries[imageAnalysisRaw[14]],
                InputImageCropAnalysis.entries[imageAnalysisRaw[15]]
            )

            return BlinkIdProcessResult(
                inputImageAnalysisResult = imageAnalysisResult,
                resultCompleteness = ResultCompleteness.fromNativePointer(
                    nativeGetResultCompletenessPointer(nativeHandle)
                )
            )
        }

        /**
         * Fills detectionData in place and reports whether a detection exists. The array must hold
         * at least nine ints, because index 8 is read.
         */
        private external fun nativeGetDocumentDetectionResult(
            nativeHandle: Long,
            detectionData: IntArray
        ): Boolean

        /**
         * Writes the ordinals into enums in place, and createFromPointer sizes that array to
         * sixteen.
         */
        private external fun nativeGetInputImageAnalysisResultEnums(
            nativeHandle: Long,
            enums: IntArray
        )

        private external fun nativeGetMissingMandatoryFields(
            nativeHandle: Long
        ): IntArray

        private external fun nativeGetExtractedFields(
            nativeHandle: Long
        ): IntArray

        private external fun nativeGetInvalidCharacterFields(
            nativeHandle: Long
        ): IntArray

        private external fun nativeGetExtraPresentFields(
            nativeHandle: Long
        ): IntArray

        /**
         * Returns ImageExtractionType ordinals, which createFromPointer maps one by one.
         */
        private external fun nativeGetImageExtractionFailures(
            nativeHandle: Long
        ): IntArray

        /**
         * Returns a native pointer that goes straight to DocumentClassInfo.fromNativeHandle.
         */
        private external fun nativeGetDocumentClassInfoPointer(
            nativeHandle: Long
        ): Long

        /**
         * Returns a native pointer that goes straight to ResultCompleteness.fromNativePointer.
         */
        private external fun nativeGetResultCompletenessPointer(
            nativeHandle: Long
        ): Long

        /**
         * Maps each ordinal to a FieldType in order, so [0, 3] becomes [entries[0], entries[3]].
         * An empty array gives an empty array, and duplicates are kept.
         */
        private fun toFieldTypes(fieldsEnums: IntArray): Array<FieldType> {
            return fieldsEnums.map { FieldType.entries[it] }.toTypedArray()
        }
    }
}
