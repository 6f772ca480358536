/*
 * Supplies one value per id as a no-argument function. The value is Unit, the result of
 * Services.from over one fixed service implementation, the current Date, or an object built by Sg
 * factories, mostly from a BlinkID enum. Enum branches call EnumSerializers.create with the enum's
 * fully qualified name and its values(), and some wrap that in ClassSerializer with the enum
 * class. Nothing here caches, so each invoke reruns its branch, and several ids repeat the same
 * construction. Ids outside 0 to 28, including negatives, are not rejected; they reach the
 * DocumentTypeId branch.
 */
package conversation.extension

import Sg.ClassSerializer
import Sg.ConversationsStatus
import Sg.EnumSerializers
import Sg.IntSerializers
import Sg.StringSerializers

import com.microblink.blinkid.core.image.InputImageCropAnalysis
import com.microblink.blinkid.core.result.DocumentImageColorStatus
import com.microblink.blinkid.core.result.DocumentOrientation
import com.microblink.blinkid.core.result.DocumentRotation
import com.microblink.blinkid.core.result.FieldType
import com.microblink.blinkid.core.result.ImageAnalysisDetectionStatus
import com.microblink.blinkid.core.result.ImageAnalysisLightingStatus
import com.microblink.blinkid.core.result.ImageExtractionType
import com.microblink.blinkid.core.result.ProcessingStatus
import com.microblink.blinkid.core.result.ScanningSide
import com.microblink.blinkid.core.result.classinfo.CountryId
import com.microblink.blinkid.core.result.classinfo.DocumentTypeId
import com.microblink.blinkid.core.result.viz.VizExtractionType
import com.microblink.blinkid.core.session.DetectionStatus

import h6.Services

import java.util.Date
import java.util.ServiceConfigurationError

import qj.ValueSerializer

import wg.Sequences

class ValueProvider(val id: Int) : () -> Any {

    /**
     * Returns Any, so callers must cast to the type their id yields, and a wrong cast fails only
     * at that point.
     */
    override fun invoke(): Any {
        return when (id) {
            0 -> Unit
            1 -> {
                // Service lookup resolved to its single known implementation.
                val iterator = try {
                    // Any Throwable from building the instance or the list is rethrown as
                    // ServiceConfigurationError with the same message and cause. This is the error
                    // type ServiceLoader uses for provider failures.
                    listOf(k6.DefaultService()).iterator()
                } catch (e: Throwable) {
                    throw ServiceConfigurationError(e.message, e)
                }
                // The iterator passes through a Sequence into a List, so Services.from receives a
                // one-element list.
                Services.from(Sequences.toList(Sequences.asSequence(iterator)))
            }
            2 -> {
                // Same lookup as id 1, with the c6 implementation instead of k6.
                val iterator = try {
                    listOf(c6.DefaultService()).iterator()
                } catch (e: Throwable) {
                    throw ServiceConfigurationError(e.message, e)
                }
                Services.from(Sequences.toList(Sequences.asSequence(iterator)))
            }
            // A new Date is created on each call, so the value is the time of the invoke, not of
            // construction.
            3 -> Date()
            // The name is a string literal, not taken from the class, so renaming an enum leaves
            // it out of step unless it is edited by hand.
            4 -> EnumSerializers.create("com.microblink.blinkid.core.result.ProcessingStatus", ProcessingStatus.values())
            5 -> EnumSerializers.create("com.microblink.blinkid.core.result.DocumentOrientation", DocumentOrientation.values())
            // Ids 6, 9, 10 and 11 repeat the same ClassSerializer construction for FieldType, and
            // each call yields a separate instance.
            6 -> ClassSerializer(
                FieldType::class,
                EnumSerializers.create("com.microblink.blinkid.core.result.FieldType", FieldType.values())
            )
            7 -> EnumSerializers.create("com.microblink.blinkid.core.result.DocumentRotation", DocumentRotation.values())
            8 -> EnumSerializers.create(
                "com.microblink.blinkid.core.image.InputImageCropAnalysis",
                InputImageCropAnalysis.values()
            )
            9 -> ClassSerializer(
                FieldType::class,
                EnumSerializers.create("com.microblink.blinkid.core.result.FieldType", FieldType.values())
            )
            10 -> ClassSerializer(
                FieldType::class,
                EnumSerializers.create("com.microblink.blinkid.core.result.FieldType", FieldType.values())
            )
            11 -> ClassSerializer(
                FieldType::class,
                EnumSerializers.create("com.microblink.blinkid.core.result.FieldType", FieldType.values())
            )
            // Only FieldType and ImageExtractionType get the ClassSerializer wrapper. The other
            // enums return the EnumSerializers.create result directly.
            12 -> ClassSerializer(
                ImageExtractionType::class,
                EnumSerializers.create(
                    "com.microblink.blinkid.core.result.ImageExtractionType",
                    ImageExtractionType.values()
                )
            )
            13 -> EnumSerializers.create("com.microblink.blinkid.core.result.viz.VizExtractionType", VizExtractionType.values())
            14 -> EnumSerializers.create("com.microblink.blinkid.core.result.ScanningSide", ScanningSide.values())
            // ImageAnalysisDetectionStatus is built by eight ids: 15, 17, 19 to 23 and 25.
            15 -> EnumSerializers.create(
                "com.microblink.blinkid.core.result.ImageAnalysisDetectionStatus",
                ImageAnalysisDetectionStatus.values()
            )
            16 -> EnumSerializers.create("com.microblink.blinkid.core.session.DetectionStatus", DetectionStatus.values())
            17 -> EnumSerializers.create(
                "com.microblink.blinkid.core.result.ImageAnalysisDetectionStatus",
                ImageAnalysisDetectionStatus.values()
            )
            18 -> EnumSerializers.create(
                "com.microblink.blinkid.core.result.DocumentImageColorStatus",
                DocumentImageColorStatus.values()
            )
            19 -> EnumSerializers.create(
                "com.microblink.blinkid.core.result.ImageAnalysisDetectionStatus",
                ImageAnalysisDetectionStatus.values()
            )
            20 -> EnumSerializers.create(
                "com.microblink.blinkid.core.result.ImageAnalysisDetectionStatus",
                ImageAnalysisDetectionStatus.values()
            )
            21 -> EnumSerializers.create(
                "com.microblink.blinkid.core.result.ImageAnalysisDetectionStatus",
                ImageAnalysisDetectionStatus.values()
            )
            22 -> EnumSerializers.create(
                "com.microblink.blinkid.core.result.ImageAnalysisDetectionStatus",
                ImageAnalysisDetectionStatus.values()
            )
            23 -> EnumSerializers.create(
                "com.microblink.blinkid.core.result.ImageAnalysisDetectionStatus",
                ImageAnalysisDetectionStatus.values()
            )
            // Id 24 is the only lighting status among the detection status ids around it.
            24 -> EnumSerializers.create(
                "com.microblink.blinkid.core.result.ImageAnalysisLightingStatus",
                ImageAnalysisLightingStatus.values()
            )
            25 -> EnumSerializers.create(
                "com.microblink.blinkid.core.result.ImageAnalysisDetectionStatus",
                ImageAnalysisDetectionStatus.values()
            )
            // Ids 26 and 27 pass two Sg objects to ConversationsStatus. Id 26 passes
            // StringSerializers with ValueSerializer, and id 27 passes IntSerializers with d_2.r
            // applied to StringSerializers.
            26 -> ConversationsStatus(StringSerializers, ValueSerializer)
            27 -> ConversationsStatus(IntSerializers, com.bumptech.glide.d_2.r(StringSerializers))
            // Id 28 builds CountryId. The else branch below serves id 29 and every other unmatched
            // id with DocumentTypeId.
            28 -> EnumSerializers.create("com.microblink.blinkid.core.result.classinfo.CountryId", CountryId.values())
            else -> EnumSerializers.create("com.microblink.blinkid.core.result.classinfo.DocumentTypeId", DocumentTypeId.values())
        }
    }
}
