/*
 * Groups the optional per-module scanning settings (document capture, barcode, MRZ and VIZ) plus a
 * per-field mismatch limit, and moves them either through a Parcel or out of a native object. The
 * no-argument constructor fills every module with fixed literal defaults and sets the limit to 0.
 * fromNativePointer first asks native code, module by module, whether that module is present. For
 * each present module, native code then fills primitive arrays, which are mapped by index onto the
 * Kotlin settings types. In the parcel, each module is preceded by a 0/1 presence int, and the
 * limit comes last.
 */
package com.microblink.blinkid.core.settings

import android.os.Parcel
import android.os.Parcelable
import com.microblink.blinkid.core.image.InputImageCropType
import com.microblink.blinkid.core.image.InputImageSelectionStrategy
import com.microblink.blinkid.core.settings.scanning.BarcodeModuleSettings
import com.microblink.blinkid.core.settings.scanning.DocumentCaptureModuleSettings
import com.microblink.blinkid.core.settings.scanning.MrzModuleSettings
import com.microblink.blinkid.core.settings.scanning.VizModuleSettings

class ScanningSettings internal constructor(
    val documentCaptureModule: DocumentCaptureModuleSettings?,
    val barcodeModule: BarcodeModuleSettings?,
    val mrzModule: MrzModuleSettings?,
    val vizModule: VizModuleSettings?,
    val maxAllowedMismatchesPerField: Int,
) : Parcelable {

    /**
     * Builds all four modules from literals, so none of them is null in a default instance. The
     * arguments are positional, so their order must follow the module constructors' parameter
     * order.
     */
    constructor() : this(
        DocumentCaptureModuleSettings(
            InputImageCropType.NotCropped,
            false,
            true,
            true,
            false,
            false,
            false,
            false,
            null,
            250,
            0.0f,
            SensitivityLevel.Mid,
            null,
            SensitivityLevel.Mid,
            null,
            SensitivityLevel.Mid,
            true,
            null,
            InputImageSelectionStrategy.Balanced
        ),
        BarcodeModuleSettings(
            false, false, true, true, false, false, false, false, false, false, false, false, false
        ),
        MrzModuleSettings(false),
        VizModuleSettings(false, false, true, null),
        0
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares whole module objects, while hashCode looks only at the MRZ module's
     * presenceMandatory flag rather than the whole module.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScanningSettings) return false

        if (documentCaptureModule != other.documentCaptureModule) return false
        if (barcodeModule != other.barcodeModule) return false
        if (mrzModule != other.mrzModule) return false
        if (vizModule != other.vizModule) return false
        if (maxAllowedMismatchesPerField != other.maxAllowedMismatchesPerField) return false

        return true
    }

    override fun hashCode(): Int {
        var result = documentCaptureModule?.hashCode() ?: 0
        result = 31 * result + (barcodeModule?.hashCode() ?: 0)
        // An absent MRZ module adds 0 here, while a present one adds the hash of its
        // presenceMandatory Boolean.
        result = 31 * result + (mrzModule?.presenceMandatory?.hashCode() ?: 0)
        result = 31 * result + (vizModule?.hashCode() ?: 0)
        result = 31 * result + maxAllowedMismatchesPerField.hashCode()
        return result
    }

    /**
     * The limit is printed as an unsigned value, so a stored -1 shows as 4294967295.
     */
    override fun toString(): String {
        return "ScanningSettings(" +
                "documentCaptureModule=$documentCaptureModule, barcodeModule=$barcodeModule, " +
                "mrzModule=$mrzModule, vizModule=$vizModule, " +
                "maxAllowedMismatchesPerField=${maxAllowedMismatchesPerField.toUInt()}" +
        ")"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScanningSettings> =
            object : Parcelable.Creator<ScanningSettings> {
                override fun createFromParcel(parcel: Parcel): ScanningSettings {
                    // Each module is read only when its presence int is nonzero, in the same order
                    // writeToParcel wrote the modules.
                    val documentCapture = if (parcel.readInt() == 0) null else DocumentCaptureModuleSettings.CREATOR.createFromParcel(parcel)
                    val barcodeModule = if (parcel.readInt() == 0) null else BarcodeModuleSettings.CREATOR.createFromParcel(parcel)
                    val mrzModule = if (parcel.readInt() == 0) null else MrzModuleSettings.CREATOR.createFromParcel(parcel)
                    val vizModule = if (parcel.readInt() == 0) null else VizModuleSettings.CREATOR.createFromParcel(parcel)
                    // The limit is read last, after all four module blocks.
                    val maxAllowedMismatchesPerField = parcel.readInt()

                    return ScanningSettings(
                        documentCapture,
                        barcodeModule,
                        mrzModule,
                        vizModule,
                        maxAllowedMismatchesPerField
                    )
                }

                override fun newArray(size: Int): Array<ScanningSettings?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * Reads the resolved settings held by the native object at nativePointer. This method
         * makes no call that releases that object.
         */
        fun fromNativePointer(nativePointer: Long): ScanningSettings {
            // A native result of 0 means the module exists; any other value leaves the module
            // null.
            val hasDocumentCapture = nativeCheckDocumentCaptureModuleNull(nativePointer) == 0
            val documentCaptureModule: DocumentCaptureModuleSettings? = if (hasDocumentCapture) {
                // The array sizes must match what the native call fills: 11 booleans, 3 floats and
                // 5 ints for document capture.
                val nativeBooleans = BooleanArray(11)
                val nativeFloats = FloatArray(3)
                val nativeIntegers = IntArray(5)
                nativeGetDocumentCaptureModuleResolvedSettings(
                    nativePointer,
                    nativeBooleans,
                    nativeFloats,
                    nativeIntegers
                )
                // The five ints are enum ordinals looked up through entries, so an out-of-range
                // value throws IndexOutOfBoundsException. The second float is truncated to Int, so
                // 250.7 becomes 250.
                DocumentCaptureModuleSettings(
                    InputImageCropType.entries[nativeIntegers[0]],
                    nativeBooleans[0],
                    nativeBooleans[1],
                    nativeBooleans[2],
                    nativeBooleans[3],
                    nativeBooleans[4],
                    nativeBooleans[5],
                    nativeBooleans[6],
                    nativeFloats[0],
                    nativeFloats[1].toInt(),
                    nativeFloats[2],
                    SensitivityLevel.entries[nativeIntegers[1]],
                    nativeBooleans[7],
                    SensitivityLevel.entries[nativeIntegers[2]],
                    nativeBooleans[8],
                    SensitivityLevel.entries[nativeIntegers[3]],
                    nativeBooleans[9],
                    nativeBooleans[10],
                    InputImageSelectionStrategy.entries[nativeIntegers[4]]
                )
            } else {
                null
            }

            // Same presence convention as for document capture: a nonzero result leaves
            // barcodeModule null.
            val hasBarcodeModule = nativeCheckBarcodeModuleNull(nativePointer) == 0
            val barcodeModule: BarcodeModuleSettings? = if (hasBarcodeModule) {
                // The native call returns all 13 barcode flags in one array, and they map
                // one-to-one, by index, onto the constructor parameters.
                val nativeBooleans = BooleanArray(13)
                nativeGetBarcodeModuleResolvedSettings(nativePointer, nativeBooleans)
                BarcodeModuleSettings(
                    nativeBooleans[0],
                    nativeBooleans[1],
                    nativeBooleans[2],
                    nativeBooleans[3],
                    nativeBooleans[4],
                    nativeBooleans[5],
                    nativeBooleans[6],
                    nativeBooleans[7],
                    nativeBooleans[8],
                    nativeBooleans[9],
                    nativeBooleans[10],
                    nativeBooleans[11],
                    nativeBooleans[12])
            } else {
                null
            }

            val hasMrzModule = nativeCheckMrzModuleNull(nativePointer) == 0
            val mrzModule: MrzModuleSettings? = if (hasMrzModule) {
                // The MRZ module has a single flag, so a one-element array carries it.
                val nativeBooleans = BooleanArray(1)
                nativeGetMrzModuleResolvedSettings(nativePointer, nativeBooleans)
                MrzModuleSettings(nativeBooleans[0])
            } else {
                null
            }

            val hasVizModule = nativeCheckVizModuleNull(nativePointer) == 0
            val vizModule: VizModuleSettings? = if (hasVizModule) {
                // The four VIZ booleans are passed to the constructor in index order.
                val nativeBooleans = BooleanArray(4)
                nativeGetVizModuleResolvedSettings(nativePointer, nativeBooleans)
                VizModuleSettings(nativeBooleans[0], nativeBooleans[1], nativeBooleans[2], nativeBooleans[3])
            } else {
                null
            }

            // The limit is fetched unconditionally, whichever modules are present.
            val maxAllowedMismatchesPerField = nativeGetMaxAllowedMismatchesPerField(nativePointer)

            return ScanningSettings(
                documentCaptureModule = documentCaptureModule,
                barcodeModule = barcodeModule,
                mrzModule = mrzModule,
                vizModule = vizModule,
                maxAllowedMismatchesPerField = maxAllowedMismatchesPerField
            )
        }

        private external fun nativeCheckDocumentCaptureModuleNull(nativePointer: Long): Int

        private external fun nativeCheckBarcodeModuleNull(nativePointer: Long): Int

        private external fun nativeCheckMrzModuleNull(nativePointer: Long): Int

        private external fun nativeCheckVizModuleNull(nativePointer: Long): Int

        private external fun nativeGetDocumentCaptureModuleResolvedSettings(
            nativePointer: Long,
            nativeBooleans: BooleanArray,
            nativeFloats: FloatArray,
            nativeIntegers: IntArray
        )

        private external fun nativeGetBarcodeModuleResolvedSettings(
            nativePointer: Long,
            nativeBooleans: BooleanArray
        )

        private external fun nativeGetMrzModuleResolvedSettings(
            nativePointer: Long,
            nativeBooleans: BooleanArray
        )

        private external fun nativeGetVizModuleResolvedSettings(
            nativePointer: Long,
            nativeBooleans: BooleanArray
        )

        private external fun nativeGetMaxAllowedMismatchesPerField(nativePointer: Long): Int
    }

    /**
     * For each module, writes a presence int (0 for absent, 1 for present) followed by its data,
     * and the limit goes last. CREATOR reads in exactly this order, so adding or reordering a
     * module means changing both sides.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (documentCaptureModule == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            documentCaptureModule.writeToParcel(dest, flags)
        }
        if (barcodeModule == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            barcodeModule.writeToParcel(dest, flags)
        }
        if (mrzModule == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The MRZ module is written inline as its single flag
            dest.writeInt(if (mrzModule.presenceMandatory) 1 else 0)
        }
        if (vizModule == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            vizModule.writeToParcel(dest, flags)
        }
        // The limit is written as a raw int with no marker, and readInt returns it unchanged,
        // negative values included.
        dest.writeInt(maxAllowedMismatchesPerField)
    }
}
