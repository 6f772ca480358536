/*
 * Wraps one native BlinkID scanning session, held as an opaque handle, and exposes it through
 * coroutine calls that run on the processing dispatcher given at construction. The constructor
 * creates the handle and pushes the settings as positional boolean and int arrays, one module at a
 * time. It then initializes the session and reads back the settings the native side actually
 * applies. After that, process, getScanningStatus, getResult, resolveCurrentStep and
 * restartSession all go through that handle; most of them return a Result, rethrow
 * CancellationException and log everything else. close and closeSuspending share one atomic flag,
 * so only the first of them terminates the native session, clears the handle, sends the
 * termination ping and unregisters from the active SDK instance.
 */
package com.microblink.blinkid.core.session

import android.util.Log
import com.microblink.blinkid.core.BlinkIdSdk
import com.microblink.blinkid.core.InitErrorBuilder
import com.microblink.blinkid.core.NativeLibraryLoader
import com.microblink.blinkid.core.SdkInitializationException
import com.microblink.blinkid.core.image.InputImage
import com.microblink.blinkid.core.ping.config.PingSendTriggerPoint
import com.microblink.blinkid.core.result.ScanningStatus
import com.microblink.blinkid.core.settings.RedactionSettings
import com.microblink.blinkid.core.settings.ScanningSettings
import com.microblink.blinkid.core.utils.MbLog
import com.microblink.blinkid.core.utils.ping.PingUtilsKt.sendPing
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Active scanning session for the BlinkId kit.
 *
 * All native work of the session runs on the processing dispatcher [scope].
 *
 * Lifetime: Callers **must** call [close] or [closeSuspending] to release the native session handle.
 * Prefer [closeSuspending] when already inside a coroutine — it runs the native cleanup on the
 * processing dispatcher and completes before returning. The synchronous [close] blocks the calling
 * thread until the cleanup has run.
 */
class BlinkIdScanningSession(
    private val scope: CoroutineDispatcher,
    sessionSettings: BlinkIdSessionSettings,
    resourcesPath: String,
    otaResourcesPath: String,
    initializationData: String,
) : AutoCloseable {
    /**
     * Zero means there is no live native session: creation failed, initialization failed, or
     * termination has run. isOpen, close and closeSuspending all test this value, and
     * terminateSession resets it to zero in a finally block.
     */
    private var nativeSessionHandle: Long = 0L

    /**
     * Session settings as they are effective given current application configuration and License
     * key.
     */
    val sessionSettings: BlinkIdSessionSettings

    /**
     * The session number used for this session, as reported by the native session.
     */
    val sessionNumber: Int

    /**
     * True once [cancel] has been called on an open session.
     */
    internal var cancelled: Boolean = false

    /**
     * Records whether the ScanStarted ping has gone out, so that process sends it only once per
     * instance.
     */
    private var scanStarted = false
    /**
     * These two flags make sendProcessPinglets send FirstSideScanned and ScanSuccessful at most
     * once each while they stay true.
     */
    internal var sideScannedPingSent = false
    internal var documentScannedPingSent = false

    /**
     * Set by whichever of close or closeSuspending runs first. Because isOpen also reads it, the
     * session reports closed at once, even before the native termination has finished on the
     * dispatcher.
     */
    private val closeRequested = AtomicBoolean(false)

    init {
        // A failed native library load is rethrown here, before any external function is called on
        // this class.
        NativeLibraryLoader.loadError?.let { throw it }
        // A zero handle from creation aborts construction, so no instance ever holds a zero handle
        // while open.
        nativeSessionHandle = nativeSessionCreate()
        if (nativeSessionHandle == 0L) {
            throw IllegalStateException("Failed to create native session")
        }
        nativeSetResourcesPath(nativeSessionHandle, resourcesPath)
        nativeSetOtaResourcesPath(nativeSessionHandle, otaResourcesPath)
        // The native side reads this array by position: index 0 is the input image source ordinal
        // and index 1 is the scanning mode ordinal. Reordering either enum's constants therefore
        // changes the values sent.
        val sessionSettingsEnums = intArrayOf(sessionSettings.inputImageSource.ordinal, sessionSettings.scanningMode.ordinal)
        nativeSetSessionSettingsEnums(nativeSessionHandle, sessionSettingsEnums)

        val scanningSettings = sessionSettings.scanningSettings

        val documentCaptureModuleSettings = scanningSettings.documentCaptureModule
        if (documentCaptureModuleSettings != null) {
            // These eight flags are positional, so adding or reordering entries must match the
            // order the native setter expects.
            val documentCaptureModuleSettingsBooleans = booleanArrayOf(
                documentCaptureModuleSettings.unsupportedDocumentsAllowed,
                documentCaptureModuleSettings.secondSideWithNoExtractableDataSkipped,
                documentCaptureModuleSettings.passportDataPageScanOnly,
                documentCaptureModuleSettings.faceImageExtractionEnabled,
                documentCaptureModuleSettings.faceImagePresenceMandatory,
                documentCaptureModuleSettings.inputImageReturnEnabled,
                documentCaptureModuleSettings.documentImageReturnEnabled,
                documentCaptureModuleSettings.imageWithPoorLightingRejected,
            )
            // The three nullable rejection flags use a tri-state encoding: true becomes 1, false
            // becomes 0 and null becomes -1. For example, imageWithGlareRejected = null is sent as
            // -1, while the other entries are enum ordinals.
            val documentCaptureModuleSettingsEnums = intArrayOf(
                documentCaptureModuleSettings.cropType.ordinal,
                documentCaptureModuleSettings.blurSensitivityLevel.ordinal,
                documentCaptureModuleSettings.glareSensitivityLevel.ordinal,
                documentCaptureModuleSettings.tiltSensitivityLevel.ordinal,
                documentCaptureModuleSettings.imageWithBlurRejected?.let { if (it) 1 else 0 } ?: -1,
                documentCaptureModuleSettings.imageWithGlareRejected?.let { if (it) 1 else 0 } ?: -1,
                documentCaptureModuleSettings.imageWithHandOcclusionRejected?.let { if (it) 1 else 0 } ?: -1,
                documentCaptureModuleSettings.inputImageSelectionStrategy.ordinal,
            )
            nativeSetDocumentCaptureModuleSettingsBooleans(nativeSessionHandle, documentCaptureModuleSettingsBooleans)
            nativeSetDocumentCaptureModuleSettingsEnums(nativeSessionHandle, documentCaptureModuleSettingsEnums)
            // The margin is sent only when it is non-null; otherwise no margin call is made at
            // all.
            documentCaptureModuleSettings.inputImageMargin?.let { margin -> nativeSetInputImageMargin(nativeSessionHandle, margin.toFloat()) }
            nativeSetCroppedImageSettingsDotsPerInch(nativeSessionHandle, documentCaptureModuleSettings.dotsPerInch)
            nativeSetCroppedImageSettingsExtensionFactor(nativeSessionHandle, documentCaptureModuleSettings.extensionFactor.toFloat())
        } else {
            // An absent module is reported explicitly through its own Null setter rather than
            // being skipped. The barcode, MRZ and VIZ branches below follow the same pattern.
            nativeSetDocumentCaptureModuleSettingsNull(nativeSessionHandle)
        }

        val barcodeModuleSettings = scanningSettings.barcodeModule
        if (barcodeModuleSettings != null) {
            // These thirteen flags are passed by position: presence and image return come first,
            // then one enable flag per barcode symbology.
            val barcodeModuleSettingsBooleans = booleanArrayOf(
                barcodeModuleSettings.presenceMandatory,
                barcodeModuleSettings.barcodeImageReturnEnabled,
                barcodeModuleSettings.pdf417ScanningEnabled,
                barcodeModuleSettings.qrScanningEnabled,
                barcodeModuleSettings.upceScanningEnabled,
                barcodeModuleSettings.upcaScanningEnabled,
                barcodeModuleSettings.code128ScanningEnabled,
                barcodeModuleSettings.code39ScanningEnabled,
                barcodeModuleSettings.ean8ScanningEnabled,
                barcodeModuleSettings.ean13ScanningEnabled,
                barcodeModuleSettings.itfScanningEnabled,
                barcodeModuleSettings.dataMatrixScanningEnabled,
                barcodeModuleSettings.aztecScanningEnabled
            )
            nativeSetBarcodeModuleSettingsBooleans(nativeSessionHandle, barcodeModuleSettingsBooleans)
        } else {
            nativeSetBarcodeModuleSettingsNull(nativeSessionHandle)
        }

        val mrzModuleSettings = scanningSettings.mrzModule
        if (mrzModuleSettings != null) {
            val mrzModuleSettingsBooleans = booleanArrayOf(mrzModuleSettings.presenceMandatory)
            nativeSetMrzModuleSettingsBooleans(nativeSessionHandle, mrzModuleSettingsBooleans)
        } else {
            nativeSetMrzModuleSettingsNull(nativeSessionHandle)
        }

        val vizModuleSettings = scanningSettings.vizModule
        if (vizModuleSettings != null) {
            val vizModuleSettingsBooleans = booleanArrayOf(
                vizModuleSettings.presenceMandatory,
                vizModuleSettings.signatureImageExtractionEnabled,
                vizModuleSettings.characterValidationEnabled,
            )
            nativeSetVizModuleSettingsBooleans(nativeSessionHandle, vizModuleSettingsBooleans)
            // Uses the same tri-state encoding: true gives 1, false gives 0 and null gives -1.
            nativeSetResultAggregationEnabled(nativeSessionHandle, vizModuleSettings.resultAggregationEnabled?.let { if (it) 1 else 0 } ?: -1)
        } else {
            nativeSetVizModuleSettingsNull(nativeSessionHandle)
        }

        nativeSetMaxAllowedMismatchesPerField(nativeSessionHandle, scanningSettings.maxAllowedMismatchesPerField)

        // All settings must be set before this call. Zero means success; any other value is an
        // error code that InitErrorBuilder turns into the exception thrown below.
        val error = nativeSessionInitialize(nativeSessionHandle, initializationData)

        if (error != 0L) {
            // The handle is terminated and zeroed before the throw, because the constructor fails
            // and no caller will ever receive an instance to close.
            nativeSessionTerminate(nativeSessionHandle)
            nativeSessionHandle = 0L
            throw SdkInitializationException(InitErrorBuilder.instance.determineError(error))
        } else {
            // Only scanningSettings is read back from the initialized native session; the source
            // and mode are copied from the request. The exposed settings can therefore differ from
            // those passed in.
            this.sessionSettings = BlinkIdSessionSettings(
                inputImageSource = sessionSettings.inputImageSource,
                scanningMode = sessionSettings.scanningMode,
                scanningSettings = ScanningSettings.fromNativePointer(nativeSessionHandle),
            )

            nativeGetSessionId(nativeSessionHandle)
            // The native value is a Long and is narrowed to Int here.
            sessionNumber = nativeGetSessionNumber(nativeSessionHandle).toInt()
        }
    }

    /**
     * The native int is used as an index into ScanningStatus.entries, so the native numbering must
     * match the enum's declaration order. isOpen is checked on the caller's thread, before the
     * switch to the dispatcher.
     */
    suspend fun getScanningStatus(): ScanningStatus {
        check(isOpen) { "Cannot get scanning status - session has already been closed!" }
        return withContext(scope) {
            ScanningStatus.entries[nativeGetScanningStatus(nativeSessionHandle)]
        }
    }

    /**
     * Both conditions are needed: after close is requested the handle can still be non-zero until
     * terminateSession has run.
     */
    val isOpen: Boolean
        get() = nativeSessionHandle != 0L && !closeRequested.get()

    /**
     * Cancels the current processing and scanning of results
     */
    fun cancel() {
        // Does nothing on a closed or closing session. Unlike the other calls, this runs
        // nativeCancel on the caller's thread, not on the dispatcher.
        if (!isOpen) {
            return
        }
        nativeCancel(nativeSessionHandle)
        cancelled = true
    }

    /**
     * Releases the underlying native session from a non-suspend context.
     *
     * The native cleanup runs on the processing dispatcher while the calling thread blocks until it
     * has finished. Prefer [closeSuspending] inside coroutines.
     */
    override fun close() {
        // compareAndSet lets exactly one caller across close, closeSuspending and finalize go on.
        // A later call returns at once, even if the first one's termination is still running.
        if (!closeRequested.compareAndSet(false, true)) {
            return  // already closed or closing — idempotent
        }
        // This case covers a handle that is already zero. closeRequested stays set, so isOpen
        // stays false.
        if (nativeSessionHandle == 0L) {
            return  // native session already terminated
        }

        try {
            // The caller's thread is blocked until terminateSession has finished on the
            // dispatcher.
            runBlocking(scope) {
                terminateSession()
            }
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            if (MbLog.logLevel.ordinal >= 1) {
                Log.w(MbLog.tag("BlinkIdScanningSession"), "session.close() could not dispatch to processing queue — session was likely already terminated during SDK shutdown", e)
            }
        }
    }

    /**
     * Suspends until the native session has been fully closed on the processing dispatcher.
     *
     * Unlike [close], this does not block the calling thread; the native cleanup runs inside
     * [scope]'s coroutine context.
     *
     * Safe to call multiple times — subsequent calls are no-ops. Also safe to combine with the
     * synchronous [close]: if [close] was called first, this returns immediately; if this was
     * called first, [close] is a no-op.
     */
    internal suspend fun closeSuspending() {
        // This uses the same flag as close, which makes the two methods mutually exclusive.
        if (!closeRequested.compareAndSet(false, true)) {
            return
        }
        if (nativeSessionHandle == 0L) {
            return
        }

        try {
            // Suspends instead of blocking, but runs the same terminateSession on the same
            // dispatcher as close.
            withContext(scope) {
                terminateSession()
            }
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            if (MbLog.logLevel.ordinal >= 1) {
                Log.w(MbLog.tag("BlinkIdScanningSession"), "closeSuspending() could not dispatch to processing queue — session was likely already terminated during SDK shutdown", e)
            }
        }
    }

    /**
     * Cancels and terminates the native session, then clears the handle, sends the termination
     * ping and unregisters the session from the active SDK instance.
     */
    private fun terminateSession() {
        // The inner try absorbs non-cancellation failures from the native calls, so the finally
        // block runs its cleanup in every case, including when nativeSessionTerminate throws.
        try {
            try {
                // The session is cancelled before it is terminated.
                nativeCancel(nativeSessionHandle)
                nativeSessionTerminate(nativeSessionHandle)
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                if (MbLog.logLevel.ordinal >= 1) {
                    Log.w(MbLog.tag("BlinkIdScanningSession"), "Processing queue closed during session termination - cleaning up directly", e)
                }
            }
        } finally {
            // Clearing the handle in finally makes isOpen false and stops any later close from
            // reaching native code, whether or not termination succeeded.
            nativeSessionHandle = 0L
            sendPing(BlinkIdSdk, PingSendTriggerPoint.SessionTermination)
            // If no active SDK instance exists, the session is not unregistered anywhere.
            BlinkIdSdk.activeInstance?.removeSession(this)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    suspend fun getResult(redactionSettings: RedactionSettings?): Result<BlinkIdScanningResult> {
        // The isOpen check sits inside runCatching, so a closed session yields a failed Result
        // instead of a thrown IllegalStateException.
        return withContext(scope) {
            val redactedResult = runCatching {
                check(isOpen) { "Cannot get result - session has already been closed!" }
                // With redaction settings the redaction variant is called: it gets the mode
                // ordinal, the ordinals of the fields to redact, a digit pair and the MRZ and
                // barcode flags. Without them, the plain result is fetched.
                val nativeBlinkIdScanningResult = if (redactionSettings != null) {
                    nativeGetResultRedaction(
                        nativeSessionHandle,
                        redactionSettings.redactionMode.ordinal,
                        redactionSettings.fields.map { it.ordinal }.toIntArray(),
                        redactionSettings.documentNumberRedactionSettings.let {
                            if (it != null) {
                                // Both counts pass through UByte, so each one reaches the native
                                // side as a value from 0 to 255.
                                shortArrayOf(
                                    it.prefixDigitsVisible.toUByte().toShort(),
                                    it.suffixDigitsVisible.toUByte().toShort(),
                                )
                            } else {
                                // The pair -1, -1 marks missing document-number redaction
                                // settings. The UByte conversion above can never produce this
                                // value.
                                shortArrayOf(
                                    -1,
                                    -1
                                )
                            }
                        },
                        redactionSettings.redactMrz,
                        redactionSettings.redactBarcode
                    )
                } else {
                    nativeGetResult(nativeSessionHandle)
                }
                // The native call returns a pointer to the result, which is wrapped here.
                BlinkIdScanningResult.fromNativePointer(nativeBlinkIdScanningResult)
            }

            // The SessionResultRetrieval ping is sent only when a result was actually built.
            if (redactedResult.isSuccess) sendPing(BlinkIdSdk, PingSendTriggerPoint.SessionResultRetrieval)

            redactedResult.exceptionOrNull()?.let { throwable ->
                if (MbLog.logLevel.ordinal >= 1) {
                    Log.e(MbLog.tag("BlinkIdScanningSession"), "Cannot get result", throwable)
                }
                // Cancellation escapes the Result; every other error reaches the caller as a
                // failure.
                if (throwable is CancellationException) throw throwable
            }

            redactedResult
        }
    }


    @Suppress("TooGenericExceptionCaught")
    suspend fun process(cameraXImage: InputImage.CameraX): Result<BlinkIdProcessResult> {
        return withContext(scope) {
            val res = runCatching {
                check(isOpen) { "Session has already been closed" }
                // Runs on every processed frame, before the native call.
                BlinkIdSdk.activeInstance?.licenseManager?.onScanningStarted()
                // The native call fills this array: index 0 holds a pointer to the process result,
                // and index 1 holds an error code that is read only when that pointer is 0.
                val returnValues = LongArray(2)

                val image = (cameraXImage as InputImage.Camera2Like)

                nativeProcess(nativeSessionHandle, image.nativeHandle, returnValues)

                // The first nativeProcess call that returns sends ScanStarted, even if it then
                // reports an error.
                if (!scanStarted) {
                    sendPing(BlinkIdSdk, PingSendTriggerPoint.ScanStarted)
                    scanStarted = true
                }

                // A zero pointer means the call failed. Code 1 becomes
                // ResetCallAfterResultRetrieved, code 0 becomes ProcessCallAfterDocumentScanned,
                // and any other code becomes an IllegalStateException.
                if (returnValues[0] == 0L) {
                    throw when (returnValues[1]) {
                        1L -> ResetCallAfterResultRetrieved()
                        0L -> ProcessCallAfterDocumentScanned()
                        else -> IllegalStateException("Unhandled exception in process()!")
                    }
                }

                BlinkIdProcessResult.createFromPointer(returnValues[0])
            }

            // This is called while already on the dispatcher. Its getScanningStatus call switches
            // to the same dispatcher again before reading the status.
            if (res.isSuccess) sendProcessPinglets()

            res.exceptionOrNull()?.let { throwable ->
                if (MbLog.logLevel.ordinal >= 1) {
                    Log.e(MbLog.tag("BlinkIdScanningSession"), "Failed to process image", throwable)
                }
                if (throwable is CancellationException) throw throwable
            }

            res
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private suspend fun sendProcessPinglets() {
        try {
            val status = getScanningStatus()
            if (!sideScannedPingSent && status == ScanningStatus.SideScanned) {
                sendPing(BlinkIdSdk, PingSendTriggerPoint.FirstSideScanned)
                sideScannedPingSent = true
            }
            if (!documentScannedPingSent && status == ScanningStatus.DocumentScanned) {
                sendPing(BlinkIdSdk, PingSendTriggerPoint.ScanSuccessful)
                documentScannedPingSent = true
            }
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            if (MbLog.logLevel.ordinal >= 1) {
                Log.w(MbLog.tag("BlinkIdScanningSession"), "Failed to read scanning status for pinglets", e)
            }
        }
    }

    @Suppress("TooGenericExceptionCaught")
    suspend fun resolveCurrentStep(): Result<Unit> {
        return withContext(scope) {
            val res = runCatching {
                check(isOpen) { "Cannot resolve current step - session is already closed or closing!" }
                val exceptionCode = nativeResolveCurrentStep(nativeSessionHandle)
                // Returns from the runCatching lambda only, so the success value is Unit.
                if (exceptionCode == NoException) return@runCatching Unit

                // The mapping is 0 to ProcessCallAfterDocumentScanned, 1 to
                // ResetCallAfterResultRetrieved and 2 to ResolveNextStepCallAfterDocumentScanned.
                // Any other code becomes an IllegalStateException.
                throw when (exceptionCode) {
                    0 -> ProcessCallAfterDocumentScanned()
                    1 -> ResetCallAfterResultRetrieved()
                    2 -> ResolveNextStepCallAfterDocumentScanned()
                    else -> IllegalStateException("Unknown error in resolveCurrentStep()!")
                }
            }

            res.exceptionOrNull()?.let { throwable ->
                if (MbLog.logLevel.ordinal >= 1) {
                    Log.e(MbLog.tag("BlinkIdScanningSession"), "Cannot resolve current step", throwable)
                }
                if (throwable is CancellationException) throw throwable
            }

            res
        }
    }

    @Suppress("TooGenericExceptionCaught")
    suspend fun restartSession(): Result<Unit> {
        return withContext(scope) {
            val res = runCatching {
                check(isOpen) { "Cannot restart session - session is already closed or closing!" }

                // Error codes use the same 0, 1 and 2 meanings as in resolveCurrentStep.
                val returnValues = IntArray(2)
                nativeReset(nativeSessionHandle, returnValues)
                // returnValues[0] is 1 on success, otherwise returnValues[1] holds the error code
                if (returnValues[0] != 1) {
                    throw when (returnValues[1]) {
                        0 -> ProcessCallAfterDocumentScanned()
                        1 -> ResetCallAfterResultRetrieved()
                        2 -> ResolveNextStepCallAfterDocumentScanned()
                        else -> IllegalStateException("Unknown error in restartSession()!")
                    }
                }
            }

            res.exceptionOrNull()?.let { throwable ->
                if (MbLog.logLevel.ordinal >= 1) {
                    Log.e(MbLog.tag("BlinkIdScanningSession"), "Session cannot be reset", throwable)
                }
                if (throwable is CancellationException) throw throwable
            }

            res
        }
    }

    /**
     * Runs close when the object is finalized. Because of the compareAndSet guard, this does
     * nothing if close or closeSuspending has already been called.
     */
    fun finalize() {
        close()
    }

    companion object {
        // Native code reports this value when no exception occurred
        private const val NoException = -1

        /**
         * Builds a session on the caller's context, so the constructor's native calls run on the
         * calling thread rather than on the dispatcher. Construction failures such as a load
         * error, a zero handle or a nonzero init code come back as a failed Result.
         * SessionInitFinish is sent only on success.
         */
        internal suspend fun create(
            sessionSettings: BlinkIdSessionSettings,
            scope: CoroutineDispatcher,
            resourcesPath: String,
            otaResourcesPath: String,
            initializationData: String,
        ): Result<BlinkIdScanningSession> {
            val result = runCatching {
                // The license manager is notified before the session exists, so it is notified
                // even if construction then fails.
                BlinkIdSdk.activeInstance?.licenseManager?.onScanningStarted()
                BlinkIdScanningSession(
                    scope = scope,
                    sessionSettings = sessionSettings,
                    resourcesPath = resourcesPath,
                    otaResourcesPath = otaResourcesPath,
                    initializationData = initializationData
                )
            }
            if (result.isSuccess) sendPing(BlinkIdSdk, PingSendTriggerPoint.SessionInitFinish)

            result.exceptionOrNull()?.let { throwable ->
                if (MbLog.logLevel.ordinal >= 1) {
                    Log.e(MbLog.tag("BlinkIdScanningSession"), "SDK failed to create session", throwable)
                }
                if (throwable is CancellationException) throw (throwable)
            }

            return result
        }
    }

    // ---------- Native stuff ----------
    private external fun nativeSessionCreate(): Long
    /**
     * Returns 0 on success, or an error code that InitErrorBuilder decodes.
     */
    private external fun nativeSessionInitialize(nativeHandle: Long, initializationData: String): Long
    private external fun nativeSessionTerminate(nativeHandle: Long)

    private external fun nativeSetResourcesPath(nativeHandle: Long, resourcesPath: String)
    private external fun nativeSetOtaResourcesPath(nativeHandle: Long, otaResourcesPath: String)
    private external fun nativeSetSessionSettingsEnums(nativeHandle: Long, enums: IntArray)

    private external fun nativeSetDocumentCaptureModuleSettingsBooleans(nativeHandle: Long, documentCaptureModuleSettingsBooleans: BooleanArray)
    private external fun nativeSetDocumentCaptureModuleSettingsEnums(nativeHandle: Long, documentCaptureModuleSettingsEnums: IntArray)
    private external fun nativeSetDocumentCaptureModuleSettingsNull(nativeHandle: Long)
    private external fun nativeSetBarcodeModuleSettingsBooleans(nativeHandle: Long, barcodeModuleSettingsBooleans: BooleanArray)
    private external fun nativeSetBarcodeModuleSettingsNull(nativeHandle: Long)
    private external fun nativeSetMrzModuleSettingsBooleans(nativeHandle: Long, mrzModuleSettingsBooleans: BooleanArray)
    private external fun nativeSetMrzModuleSettingsNull(nativeHandle: Long)
    private external fun nativeSetVizModuleSettingsBooleans(nativeHandle: Long, vizModuleSettingsBooleans: BooleanArray)
    private external fun nativeSetVizModuleSettingsNull(nativeHandle: Long)
    private external fun nativeSetMaxAllowedMismatchesPerField(nativeHandle: Long, maxAllowedMismatchesPerField: Int)
    private external fun nativeSetResultAggregationEnabled(nativeHandle: Long, resultAggregationEnabled: Int)
    private external fun nativeSetInputImageMargin(nativeHandle: Long, margin: Float)
    private external fun nativeSetCroppedImageSettingsDotsPerInch(nativeHandle: Long, dotsPerInch: Int)
    private external fun nativeSetCroppedImageSettingsExtensionFactor(nativeHandle: Long, extensionFactor: Float)

    /**
     * Its return value is discarded in the constructor.
     */
    private external fun nativeGetSessionId(handle: Long): String
    private external fun nativeGetSessionNumber(handle: Long): Long

    /**
     * Both result getters return a native pointer, which BlinkIdScanningResult.fromNativePointer
     * wraps.
     */
    private external fun nativeGetResult(handle: Long): Long
    private external fun nativeGetResultRedaction(
        handle: Long,
        redactionMode: Int,
        fields: IntArray,
        documentNumberRedaction: ShortArray,
        redactMrz: Boolean,
        redactBarcode: Boolean
    ): Long
    /**
     * Returns an index into ScanningStatus.entries.
     */
    private external fun nativeGetScanningStatus(handle: Long): Int
    /**
     * Writes the result pointer and the error code into returnValues instead of returning them.
     */
    private external fun nativeProcess(handle: Long, image: Long, returnValues: LongArray)
    /**
     * Returns NoException (-1) on success, otherwise an error code from 0 to 2 as mapped in
     * resolveCurrentStep.
     */
    private external fun nativeResolveCurrentStep(nativeHandle: Long): Int
    private external fun nativeCancel(nativeHandle: Long)
    /**
     * Sets retVals[0] to 1 on success; otherwise retVals[1] holds the error code.
     */
    private external fun nativeReset(nativeHandle: Long, retVals: IntArray)
}
