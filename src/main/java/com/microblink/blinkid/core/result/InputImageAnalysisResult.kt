/*
 * Holds the outcome of analysing one input image: which fields were found, missing, invalid or
 * extra, which image extractions failed, and the status of each detector (blur, glare, moire,
 * face, MRZ, barcode, lighting, occlusion). It also holds document geometry, orientation and crop
 * analysis. The constructor is internal, so only this module builds instances; other callers only
 * read them.
 */
package com.microblink.blinkid.core.result

import com.microblink.blinkid.core.geometry.Quadrilateral
import com.microblink.blinkid.core.image.InputImageCropAnalysis
import com.microblink.blinkid.core.result.classinfo.DocumentClassInfo
import com.microblink.blinkid.core.result.viz.VizExtractionType
import com.microblink.blinkid.core.session.DetectionStatus
import kotlinx.serialization.Serializable

/**
 * The kotlinx serializer covers every property, so every property type must be serializable. As a
 * data class, equals and hashCode compare the Array properties by reference, not by their
 * contents.
 */
@Serializable
public data class InputImageAnalysisResult internal constructor(
    val processingStatus: ProcessingStatus,
    val missingMandatoryFields: Array<FieldType>,
    val extractedFields: Array<FieldType>,
    val invalidCharacterFields: Array<FieldType>,
    val extraPresentFields: Array<FieldType>,
    val imageExtractionFailures: Array<ImageExtractionType>,
    val vizExtractionType: VizExtractionType,
    val scanningSide: ScanningSide,
    val documentDetectionStatus: DetectionStatus,
    val documentLocation: Quadrilateral?,
    val documentClassInfo: DocumentClassInfo?,
    val blurDetectionStatus: ImageAnalysisDetectionStatus,
    val glareDetectionStatus: ImageAnalysisDetectionStatus,
    val documentColorStatus: DocumentImageColorStatus,
    val documentMoireStatus: ImageAnalysisDetectionStatus,
    val faceDetectionStatus: ImageAnalysisDetectionStatus,
    val mrzDetectionStatus: ImageAnalysisDetectionStatus,
    val barcodeDetectionStatus: ImageAnalysisDetectionStatus,
    val realIDDetectionStatus: ImageAnalysisDetectionStatus,
    val documentLightingStatus: ImageAnalysisLightingStatus,
    val documentHandOcclusionStatus: ImageAnalysisDetectionStatus,
    val documentOrientation: DocumentOrientation,
    val documentRotation: DocumentRotation,
    val inputImageCropAnalysis: InputImageCropAnalysis
)
