/*
 * Drives one SDK scanning session for the scanning screen and publishes everything the screen
 * needs through a single BlinkIdUiState flow. Init creates the session asynchronously. On success
 * it builds a BlinkIdAnalyzer whose callbacks route each process result into onFrameProcessed and
 * each expired timer into onTimeout. onFrameProcessed turns a result into an error, the final
 * result, or a side and hint event, and keeps the timers fresh. Timers are viewModelScope jobs
 * that fire through the analyzer, which pauses frames before reporting back here. The session,
 * analyzer and timer jobs are touched both from viewModelScope and from the thread that calls
 * analyze, hence @Volatile.
 */
package com.microblink.blinkid.ux

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.microblink.blinkid.core.BlinkIdSdk
import com.microblink.blinkid.core.InvalidLicenseKeyException
import com.microblink.blinkid.core.RemoteLicenseCheckException
import com.microblink.blinkid.core.result.ImageAnalysisDetectionStatus
import com.microblink.blinkid.core.result.ImageAnalysisLightingStatus
import com.microblink.blinkid.core.result.InputImageAnalysisResult
import com.microblink.blinkid.core.result.ProcessingStatus
import com.microblink.blinkid.core.result.ScanningStatus
import com.microblink.blinkid.core.session.BlinkIdProcessResult
import com.microblink.blinkid.core.session.BlinkIdScanningSession
import com.microblink.blinkid.core.session.BlinkIdSessionSettings
import com.microblink.blinkid.core.session.DetectionStatus
import com.microblink.blinkid.ux.camera.TimeoutCause
import com.microblink.blinkid.ux.scanning.BlinkIdAnalyzer
import com.microblink.blinkid.ux.settings.BlinkIdUxSettings
import com.microblink.blinkid.ux.state.BlinkIdUiState
import com.microblink.blinkid.ux.state.MbTorchState
import com.microblink.blinkid.ux.state.UiScanningSide
import com.microblink.blinkid.ux.utils.ErrorReason
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.Duration

/**
 * Runs one scanning session of the SDK for the scanning screen: creates it, turns its process
 * results into UI state, runs the step and inactivity timeouts and fetches the result.
 */
class BlinkIdUxViewModel(
    private val sdk: BlinkIdSdk,
    private val sessionSettings: BlinkIdSessionSettings,
    private val uxSettings: BlinkIdUxSettings,
) : ViewModel() {

    /**
     * Every change goes through update so that concurrent writers from viewModelScope and the
     * frame thread do not lose each other's fields.
     */
    internal val _uiState = MutableStateFlow(BlinkIdUiState())
    val uiState: StateFlow<BlinkIdUiState> = _uiState.asStateFlow()

    /**
     * Set once the session exists; the camera hands it the frames.
     */
    @Volatile
    var analyzer: BlinkIdAnalyzer? = null
        /**
         * Stays null if session creation fails, which lets lifecycleResumeAnalysis skip resuming.
         */
        private set

    /**
     * Written in the init coroutine and read in onFrameProcessed on the frame thread.
     */
    @Volatile
    private var session: BlinkIdScanningSession? = null

    /**
     * The session's number, once it exists.
     */
    val sessionNumber: Int?
        get() = session?.sessionNumber

    /**
     * Replaced by restartTimeout and nulled by cancelTimeouts, from both the main side and the
     * frame thread.
     */
    @Volatile
    private var stepTimeoutJob: Job? = null

    @Volatile
    private var inactivityTimeoutJob: Job? = null

    /**
     * Creation is a suspend call, so the screen starts with loading set until one of the branches
     * below clears it.
     */
    init {
        viewModelScope.launch {
            sdk.createScanningSession(sessionSettings)
                .onSuccess { created ->
                    session = created
                    // The analyzer takes the session together with these two callbacks, so its
                    // frames and timeouts all come back into this view model.
                    analyzer = BlinkIdAnalyzer(created, ::onFrameProcessed, ::onTimeout)
                    _uiState.update { it.copy(loading = false) }
                    // If the host paused before the session existed, lifecyclePauseAnalysis only
                    // set the flag, so the fresh analyzer is paused here and no timers start until
                    // resume.
                    if (!_uiState.value.analysisPaused) startTimeouts() else analyzer?.pauseAnalysis()
                }
                .onFailure { error ->
                    val reason = when (error) {
                        is InvalidLicenseKeyException -> ErrorReason.ErrorInvalidLicense
                        is RemoteLicenseCheckException -> ErrorReason.ErrorNetworkError
                        else -> ErrorReason.ErrorSettingsValidationFailed
                    }
                    // No analyzer is built, so no frames are processed and a later resume does
                    // nothing.
                    _uiState.update { it.copy(loading = false, errorState = reason) }
                }
        }
    }

    /**
     * Stops frame analysis and the timeouts while the host is paused.
     */
    fun lifecyclePauseAnalysis() {
        // Pausing drops incoming frames but keeps the session, so resume can continue where it
        // stopped.
        analyzer?.pauseAnalysis()
        cancelTimeouts()
        _uiState.update { it.copy(analysisPaused = true) }
    }

    /**
     * Resumes analysis, unless an error or the result ended it.
     */
    fun lifecycleResumeAnalysis() {
        // The flag is cleared even when analysis stays stopped, so the init coroutine will start
        // timeouts if the session arrives later.
        _uiState.update { it.copy(analysisPaused = false) }
        val state = _uiState.value
        // An error or a finished result must not be overwritten by new frames; only
        // restartScanning clears errorState.
        if (state.errorState == null && state.result == null && analyzer != null) {
            analyzer?.resumeAnalysis()
            startTimeouts()
        }
    }

    /**
     * Starts the session over from the first side, after a timeout.
     */
    fun restartScanning() {
        // restartAnalysis is a suspend call that restarts the session before clearing the pause
        // set by timeoutAnalysis.
        viewModelScope.launch {
            analyzer?.restartAnalysis()
            _uiState.update {
                // The hint starts as not found until the next frame reports something better.
                it.copy(errorState = null, scanningSide = UiScanningSide.First, currentEvent = ScanningUxEvent.DocumentNotFound)
            }
            // Both timers get a fresh full duration for the restarted attempt.
            startTimeouts()
        }
    }

    /**
     * The user left the screen: the session stops recognising.
     */
    fun cancelScanning() {
        cancelTimeouts()
        // cancel sets the analyzer's stopped flag, which resumeAnalysis does not clear, so frames
        // stay dropped for good.
        analyzer?.cancel()
    }

    /**
     * A tap on the torch button switches it between on and off.
     */
    fun onTorchClicked() {
        _uiState.update {
            when (it.torchState) {
                MbTorchState.On -> it.copy(torchState = MbTorchState.Off)
                MbTorchState.Off -> it.copy(torchState = MbTorchState.On)
                // A camera without a torch keeps its state, so the tap has no effect.
                MbTorchState.NotSupportedByCamera -> it
            }
        }
    }

    /**
     * Runs inside the analyzer's runBlocking, so the next frame waits until this returns. Order
     * matters: hard errors first, then the inactivity timer, then the finished check, then side
     * and hint.
     */
    internal suspend fun onFrameProcessed(processResult: BlinkIdProcessResult) {
        val analysis = processResult.inputImageAnalysisResult
        val classInfo = analysis.documentClassInfo
        when {
            analysis.processingStatus == ProcessingStatus.UnsupportedDocument ->
                return stopWithError(ErrorReason.ErrorUnsupportedDocument)
            // A null classFilter makes the comparison null == false, which is false, so every
            // class passes; a frame with no classInfo is never filtered here.
            analysis.processingStatus == ProcessingStatus.DocumentFiltered ||
                (classInfo != null && uxSettings.classFilter?.classAllowed(classInfo) == false) ->
                return stopWithError(ErrorReason.ErrorDocumentClassFiltered)
        }
        if (analysis.documentDetectionStatus != DetectionStatus.Failed) {
            // Only frames where a document was at least detected push the inactivity deadline out.
            // With the default 10 s, a document seen at 3 s moves expiry to 13 s.
            inactivityTimeoutJob = restartTimeout(inactivityTimeoutJob, uxSettings.inactivityTimeoutDuration, TimeoutCause.Inactivity)
        }
        // The analyzer is built only after session is set, so this return only covers an absent
        // session.
        val currentSession = session ?: return
        // Frames and timers are stopped before fetching the result, so no hint or timeout can
        // replace it while getResult runs.
        if (currentSession.getScanningStatus() == ScanningStatus.DocumentScanned) {
            analyzer?.pauseAnalysis()
            cancelTimeouts()
            currentSession.getResult(uxSettings.redactionSettings)
                .onSuccess { result -> _uiState.update { it.copy(result = result, currentEvent = ScanningUxEvent.ScanningDone) } }
                .onFailure { stopWithError(ErrorReason.ErrorGetResultFailed) }
            return
        }
        // The side only ever moves to Second here; going back to First happens only through
        // restartScanning.
        val side = if (analysis.processingStatus == ProcessingStatus.AwaitingOtherSide) UiScanningSide.Second else _uiState.value.scanningSide
        if (side != _uiState.value.scanningSide) {
            // On the First to Second switch the step timer restarts, giving the second side its
            // own full window.
            stepTimeoutJob = restartTimeout(stepTimeoutJob, uxSettings.stepTimeoutDuration, TimeoutCause.Step)
        }
        _uiState.update { it.copy(scanningSide = side, currentEvent = scanningEvent(analysis)) }
    }

    /**
     * The first matching branch wins, which sets priority. A frame that is both too dark and
     * blurred yields DocumentTooDark, and a wrong side outranks any detection problem.
     */
    private fun scanningEvent(analysis: InputImageAnalysisResult): ScanningUxEvent = when {
        analysis.processingStatus == ProcessingStatus.ScanningWrongSide -> ScanningUxEvent.ScanningWrongSide
        analysis.processingStatus == ProcessingStatus.AwaitingOtherSide -> ScanningUxEvent.RequestSide(UiScanningSide.Second)
        analysis.documentDetectionStatus == DetectionStatus.Failed -> ScanningUxEvent.DocumentNotFound
        analysis.documentDetectionStatus == DetectionStatus.CameraTooFar -> ScanningUxEvent.DocumentTooFar
        analysis.documentDetectionStatus == DetectionStatus.CameraTooClose -> ScanningUxEvent.DocumentTooClose
        analysis.documentDetectionStatus == DetectionStatus.DocumentPartiallyVisible -> ScanningUxEvent.DocumentNotFullyVisible
        analysis.documentLightingStatus == ImageAnalysisLightingStatus.TooDark -> ScanningUxEvent.DocumentTooDark
        analysis.documentLightingStatus == ImageAnalysisLightingStatus.TooBright -> ScanningUxEvent.DocumentTooBright
        analysis.glareDetectionStatus == ImageAnalysisDetectionStatus.Detected -> ScanningUxEvent.GlareDetected
        analysis.blurDetectionStatus == ImageAnalysisDetectionStatus.Detected -> ScanningUxEvent.BlurDetected
        else -> ScanningUxEvent.DocumentLocated
    }

    /**
     * Analysis is paused rather than the session closed, so onCleared still releases it.
     */
    private fun stopWithError(reason: ErrorReason) {
        analyzer?.pauseAnalysis()
        cancelTimeouts()
        _uiState.update { it.copy(errorState = reason) }
    }

    /**
     * Reached from the analyzer's timeoutAnalysis, which has already paused frames.
     */
    internal fun onTimeout(cause: TimeoutCause) {
        // Cancels the other timer so a second cause cannot replace the first error.
        cancelTimeouts()
        val reason = when (cause) {
            TimeoutCause.Step -> ErrorReason.ErrorStepTimeoutExpired
            TimeoutCause.Inactivity -> ErrorReason.ErrorInactivityTimeoutExpired
        }
        _uiState.update { it.copy(errorState = reason) }
    }

    /**
     * Each call replaces any running timer of the same kind instead of adding a second one.
     */
    private fun startTimeouts() {
        stepTimeoutJob = restartTimeout(stepTimeoutJob, uxSettings.stepTimeoutDuration, TimeoutCause.Step)
        inactivityTimeoutJob = restartTimeout(inactivityTimeoutJob, uxSettings.inactivityTimeoutDuration, TimeoutCause.Inactivity)
    }

    /**
     * A zero duration starts no timer.
     */
    private fun restartTimeout(previous: Job?, duration: Duration, cause: TimeoutCause): Job? {
        // Cancelling first keeps at most one job per timer kind.
        previous?.cancel()
        // Negative durations are not positive either, so they also start nothing and leave the
        // field null.
        if (!duration.isPositive()) return null
        return viewModelScope.launch {
            delay(duration)
            // Going through the analyzer pauses frames before onTimeout records the error; with no
            // analyzer the timer does nothing.
            analyzer?.timeoutAnalysis(cause)
        }
    }

    /**
     * Nulling the fields keeps repeated cancels harmless.
     */
    private fun cancelTimeouts() {
        stepTimeoutJob?.cancel()
        stepTimeoutJob = null
        inactivityTimeoutJob?.cancel()
        inactivityTimeoutJob = null
    }

    override fun onCleared() {
        cancelTimeouts()
        // The analyzer's close also closes the session and returns Unit, so the session is closed
        // directly only when no analyzer was built.
        analyzer?.close() ?: session?.close()
    }
}
