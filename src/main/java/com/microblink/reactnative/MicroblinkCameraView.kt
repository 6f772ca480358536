/*
 * Hosts the BlinkID camera scanning screen inside a React Native view and reports progress to
 * JavaScript as "onSdkStatus", "onResult" and "onError" events. Scanning starts once the view is
 * attached and the SDK, session and UX settings JSON strings are all set. startScanning first
 * initializes the SDK, then startScanningSession turns the JSON into library settings and posts
 * ScanningStartRunnable, which sets the Compose content. That runnable also launches a collector
 * that finds the screen's view model by reflection and watches its error state. Detaching calls
 * terminateScanning, which cancels both coroutines, clears the content and the view model store,
 * and closes the SDK.
 */
package com.microblink.reactnative

import android.util.Log
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.microblink.blinkid.core.BlinkIdSdk
import com.microblink.blinkid.core.image.InputImageCropType
import com.microblink.blinkid.core.image.InputImageSelectionStrategy
import com.microblink.blinkid.core.session.BlinkIdSessionSettings
import com.microblink.blinkid.core.session.InputImageSource
import com.microblink.blinkid.core.session.ScanningMode
import com.microblink.blinkid.core.settings.ScanningSettings
import com.microblink.blinkid.core.settings.scanning.BarcodeModuleSettings
import com.microblink.blinkid.core.settings.scanning.DocumentCaptureModuleSettings
import com.microblink.blinkid.core.settings.scanning.MrzModuleSettings
import com.microblink.blinkid.core.settings.scanning.VizModuleSettings
import com.microblink.blinkid.ux.camera.CameraLensFacing
import com.microblink.blinkid.ux.camera.CameraSettings
import com.microblink.blinkid.ux.settings.BlinkIdUxSettings
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale
import kotlin.time.Duration.Companion.milliseconds

/**
 * Events go out through RCTEventEmitter keyed by this view's id, so they reach the JavaScript
 * component that owns this native view.
 */
class MicroblinkCameraView(private val reactContext: ThemedReactContext) : FrameLayout(reactContext) {

  /**
   * This store belongs to the view, not the activity, so the UX view model lives only as long as
   * this view. It is cleared in terminateScanning and resetContent and searched by findUxViewModel.
   */
  val viewModelStore: ViewModelStore = ViewModelStore()

  /**
   * The composition is disposed when the view leaves the window. The view is added as a child only
   * in onAttachedToWindow, and only when it has no parent yet.
   */
  internal val composeView = ComposeView(reactContext).apply {
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
  }

  /**
   * Compose needs lifecycle, saved-state and view-model owners in the view tree. The first two
   * come from the current activity only when it is a ComponentActivity and are left unset
   * otherwise. The view-model owner always wraps this view's own store.
   */
  init {
    val viewModelStoreOwner = object : ViewModelStoreOwner {
      override val viewModelStore: ViewModelStore = this@MicroblinkCameraView.viewModelStore
    }
    val activity = reactContext.currentActivity as? ComponentActivity
    if (activity != null) {
      composeView.setViewTreeLifecycleOwner(activity)
      composeView.setViewTreeSavedStateRegistryOwner(activity)
    }
    composeView.setViewTreeViewModelStoreOwner(viewModelStoreOwner)
  }

  /**
   * Each of these three setters stores the value and then calls maybeStartScanning, so scanning
   * begins on whichever of the three setters or the attach comes last.
   */
  var sdkSettingsJson: String? = null
    set(value) {
      field = value
      maybeStartScanning()
    }
  var sessionSettingsJson: String? = null
    set(value) {
      field = value
      maybeStartScanning()
    }
  var uxSettingsJson: String? = null
    set(value) {
      field = value
      maybeStartScanning()
    }
  /**
   * This value has no setter hook and is read only when a session is built, so a change takes
   * effect on the next startScanningSession, such as the one resetContent posts.
   */
  var classFilterJson: String? = null

  private var attached: Boolean = false
  /**
   * This stays true from the first start until terminateScanning, including after a failed SDK
   * initialization, so a new start needs a detach first.
   */
  internal var scanningStarted: Boolean = false
  internal var sdk: BlinkIdSdk? = null
  private var scanningJob: Job? = null
  private var stateCollectorJob: Job? = null
  private var uxViewModel: ViewModel? = null
  /**
   * Holds the enum name of the last errorState seen, so a repeated state is reported only once.
   */
  private var lastErrorState: String? = null

  /**
   * Measures at the exact current width and height, then lays out at the current bounds, so a
   * layout request from the child Compose view is carried out by this view itself.
   */
  private val layoutRunnable = Runnable {
    measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
      MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    layout(left, top, right, bottom)
  }

  /**
   * Returns without doing anything unless the view is attached, all three JSON strings are
   * non-null, and no start is in progress. The flag is set before the launch, so a setter that
   * runs later cannot start a second SDK.
   */
  internal fun maybeStartScanning() {
    if (scanningStarted) return
    if (!attached) return
    if (sdkSettingsJson == null || sessionSettingsJson == null || uxSettingsJson == null) return
    scanningStarted = true
    val statusMap = Arguments.createMap()
    statusMap.putString("status", "loading")
    reactContext.getJSModule(RCTEventEmitter::class.java)
      .receiveEvent(id, "onSdkStatus", statusMap)
    scanningJob = CoroutineScope(Dispatchers.Main).launch {
      startScanning()
    }
  }

  /**
   * A missing or invalid SDK settings object, a missing activity, or a failed or null init result
   * each throws. Any of these is reported as "SdkInitError", using the message or else the
   * exception's simple class name.
   */
  private suspend fun startScanning() {
    try {
      val sdkSettings = BlinkIdDeserializationUtilities.sdkSettings(
        sdkSettingsJson?.let { org.json.JSONObject(it) }
      ) ?: error("Invalid SDK settings")
      val activity = reactContext.currentActivity ?: error("No current activity")
      val initResult = BlinkIdSdk.initializeSdk(activity, sdkSettings)
      if (initResult.isFailure) {
        throw initResult.exceptionOrNull() ?: IllegalStateException("SDK init failed")
      }
      val initializedSdk = initResult.getOrNull() ?: error("SDK init returned null")
      sdk = initializedSdk
      val readyMap = Arguments.createMap()
      readyMap.putString("status", "ready")
      reactContext.getJSModule(RCTEventEmitter::class.java)
        .receiveEvent(id, "onSdkStatus", readyMap)
      startScanningSession(initializedSdk)
    } catch (t: CancellationException) {
      throw t
    } catch (t: Throwable) {
      sendError(this, "SdkInitError", t.message ?: t.javaClass.simpleName)
    }
  }

  /**
   * When called from startScanning, a malformed JSON string throws here, and startScanning reports
   * it as "SdkInitError".
   */
  internal fun startScanningSession(sdk: BlinkIdSdk) {
    val sessionSettingsObj = sessionSettingsJson?.let { org.json.JSONObject(it) }
    val uxSettingsObj = uxSettingsJson?.let { org.json.JSONObject(it) }
    val filterObj = classFilterJson?.let { org.json.JSONObject(it) }

    val blinkIdSessionSettings = if (sessionSettingsObj == null) {
      BlinkIdSessionSettings(InputImageSource.Video)
    } else {
      // Only "single", in any letter case, selects Single. A missing key reads as "" and falls
      // back to Automatic; for example, "SINGLE" gives Single and "auto" gives Automatic.
      val modeStr = sessionSettingsObj.optString("scanningMode").lowercase(Locale.ROOT)
      val scanningMode = when (modeStr) {
        "single" -> ScanningMode.Single
        else -> ScanningMode.Automatic
      }

      // Without a scanningSettings object the library defaults are used. Within one, each absent
      // module object passes null for that module.
      val scanningSettingsObj = sessionSettingsObj.optJSONObject("scanningSettings")
      val scanningSettings = if (scanningSettingsObj == null) {
        ScanningSettings()
      } else {
        val documentCaptureModuleSettings = scanningSettingsObj.optJSONObject("documentCaptureModule")?.let { obj ->
          val lc = Locale.ROOT
          // Values are lowercased first, so "CROPPED" gives Cropped. Unrecognized text gets the
          // same default as a missing key, for example "foo" gives NotCropped.
          val cropType = when (obj.optString("cropType", "not-cropped").lowercase(lc)) {
            "cropped" -> InputImageCropType.Cropped
            "not-cropped" -> InputImageCropType.NotCropped
            "unknown" -> InputImageCropType.Unknown
            else -> InputImageCropType.NotCropped
          }
          val inputImageSelectionStrategy = when (obj.optString("inputImageSelectionStrategy", "balanced").lowercase(lc)) {
            "balanced" -> InputImageSelectionStrategy.Balanced
            "optimize-for-speed" -> InputImageSelectionStrategy.OptimizeForSpeed
            "single-image" -> InputImageSelectionStrategy.SingleImage
            "optimize-for-quality" -> InputImageSelectionStrategy.OptimizeForQuality
            else -> InputImageSelectionStrategy.Balanced
          }
          // Arguments are positional, so their order must match the constructor's. Each option
          // uses the default shown when its key is missing.
          DocumentCaptureModuleSettings(
            cropType,
            obj.optBoolean("unsupportedDocumentsAllowed", false),
            obj.optBoolean("secondSideWithNoExtractableDataSkipped", true),
            obj.optBoolean("passportDataPageScanOnly", true),
            obj.optBoolean("faceImageExtractionEnabled", false),
            obj.optBoolean("faceImagePresenceMandatory", false),
            obj.optBoolean("inputImageReturnEnabled", false),
            obj.optBoolean("documentImageReturnEnabled", false),
            obj.optDouble("inputImageMargin", 0.02).toFloat(),
            obj.optInt("dotsPerInch", 250),
            obj.optDouble("extensionFactor", 0.0).toFloat(),
            BlinkIdDeserializationUtilities.sensitivityLevel(
              obj.optString("blurSensitivityLevel", "mid")),
            obj.optBoolean("imageWithBlurRejected", true),
            BlinkIdDeserializationUtilities.sensitivityLevel(
              obj.optString("glareSensitivityLevel", "mid")),
            obj.optBoolean("imageWithGlareRejected", true),
            BlinkIdDeserializationUtilities.sensitivityLevel(
              obj.optString("tiltSensitivityLevel", "mid")),
            obj.optBoolean("imageWithPoorLightingRejected", true),
            obj.optBoolean("imageWithHandOcclusionRejected", true),
            inputImageSelectionStrategy)
        }
        // Only PDF417 and QR scanning are enabled when their keys are missing. Every other
        // symbology defaults to off.
        val barcodeModuleSettings = scanningSettingsObj.optJSONObject("barcodeModule")?.let { obj ->
          BarcodeModuleSettings(
            obj.optBoolean("presenceMandatory", false),
            obj.optBoolean("barcodeImageReturnEnabled", false),
            obj.optBoolean("pdf417ScanningEnabled", true),
            obj.optBoolean("qrScanningEnabled", true),
            obj.optBoolean("upceScanningEnabled", false),
            obj.optBoolean("upcaScanningEnabled", false),
            obj.optBoolean("code128ScanningEnabled", false),
            obj.optBoolean("code39ScanningEnabled", false),
            obj.optBoolean("ean8ScanningEnabled", false),
            obj.optBoolean("ean13ScanningEnabled", false),
            obj.optBoolean("itfScanningEnabled", false),
            obj.optBoolean("dataMatrixScanningEnabled", false),
            obj.optBoolean("aztecScanningEnabled", false))
        }
        val mrzModuleSettings = scanningSettingsObj.optJSONObject("mrzModule")?.let { obj ->
          MrzModuleSettings(
            obj.optBoolean("presenceMandatory", false))
        }
        val vizModuleSettings = scanningSettingsObj.optJSONObject("vizModule")?.let { obj ->
          VizModuleSettings(
            obj.optBoolean("presenceMandatory", false),
            obj.optBoolean("signatureImageExtractionEnabled", false),
            obj.optBoolean("characterValidationEnabled", true),
            if (obj.has("resultAggregationEnabled")) {
              // The key is present here. optBoolean without a fallback reads any value other than
              // true or the string "true" as false, so only an absent key gives true.
              obj.optBoolean("resultAggregationEnabled")
            } else {
              true
            })
        }
        // With no "maxAllowedMismatchesPerField" key, 0 mismatches are allowed per field.
        ScanningSettings(
          documentCaptureModuleSettings,
          barcodeModuleSettings,
          mrzModuleSettings,
          vizModuleSettings,
          scanningSettingsObj.optInt("maxAllowedMismatchesPerField", 0))
      }

      // The input source is always video frames, whatever the JSON says.
      BlinkIdSessionSettings(
        InputImageSource.Video,
        scanningMode,
        scanningSettings)
    }

    // Session JSON takes precedence over UX JSON when it carries this key. 60000 ms applies only
    // when neither JSON has the key.
    val timeoutMissingStep = when {
      // A key with a non-numeric value reads as 0 through optInt. For example, session
      // {"stepTimeoutDuration":5000} with UX {"stepTimeoutDuration":20000} gives 5000.
      sessionSettingsObj != null && sessionSettingsObj.has("stepTimeoutDuration") -> sessionSettingsObj.optInt("stepTimeoutDuration")
      uxSettingsObj != null && uxSettingsObj.has("stepTimeoutDuration") -> uxSettingsObj.optInt("stepTimeoutDuration")
      else -> 60000
    }.toInt()
    // The same precedence applies here, with 10000 ms used only when neither JSON has the key.
    val timeoutMissingFinished = when {
      // The same rule holds here: a non-numeric value reads as 0, which becomes a 0 ms timeout.
      sessionSettingsObj != null && sessionSettingsObj.has("inactivityTimeoutDuration") -> sessionSettingsObj.optInt("inactivityTimeoutDuration")
      uxSettingsObj != null && uxSettingsObj.has("inactivityTimeoutDuration") -> uxSettingsObj.optInt("inactivityTimeoutDuration")
      else -> 10000
    }.toInt()

    // Negative timeouts are clamped to 0 ms, so -5 becomes 0 ms. Haptics default to on and scan
    // sound to off when the UX JSON or its key is missing. The class filter JSON is serialized
    // back to a string for CustomClassFilter and is null when no filter is set.
    val blinkIdUxSettings = BlinkIdUxSettings(
      (if (timeoutMissingStep < 0) 0 else timeoutMissingStep).milliseconds,
      (if (timeoutMissingFinished < 0) 0 else timeoutMissingFinished).milliseconds,
      uxSettingsObj?.optBoolean("allowHapticFeedback", true) ?: true,
      uxSettingsObj?.optBoolean("allowScanSound", false) ?: false,
      filterObj?.toString()?.let { CustomClassFilter(it) },
      null,
      null)

    val cameraSettings = if (uxSettingsObj == null) {
      CameraSettings()
    } else {
      // Only "front", in any letter case, selects the front camera. Missing or other values select
      // the back camera.
      val lensFacing = when (uxSettingsObj.optString("preferredCamera").lowercase(Locale.ROOT)) {
        "front" -> CameraLensFacing.LensFacingFront
        else -> CameraLensFacing.LensFacingBack
      }
      CameraSettings(lensFacing)
    }

    // Posting defers setContent to the main thread after this call returns, which also holds when
    // this runs from the main-dispatcher coroutine.
    composeView.post(ScanningStartRunnable(
      sdk = sdk,
      sessionSettings = blinkIdSessionSettings,
      cameraSettings = cameraSettings,
      uxSettings = blinkIdUxSettings,
      view = this,
      uxSettingsObject = uxSettingsObj))
  }

  /**
   * Resetting scanningStarted lets maybeStartScanning start over on the next attach.
   */
  internal fun terminateScanning() {
    scanningJob?.cancel()
    scanningJob = null
    stateCollectorJob?.cancel()
    stateCollectorJob = null
    val oldSdk = sdk
    // sdk is nulled before the close, so a resetContent post that runs later finds null and does
    // not start a session on the closed SDK.
    sdk = null
    scanningStarted = false
    uxViewModel = null
    lastErrorState = null
    composeView.setContent {}
    viewModelStore.clear()
    // The close runs in a new IO-dispatcher scope, so it does not block the main thread and is not
    // cancelled along with the scanning job.
    oldSdk?.let { s ->
      CoroutineScope(Dispatchers.IO)
        .launch { s.close() }
    }
  }

  /**
   * The view model is created inside the library screen, so it is found by class name through the
   * store's private "map" field. A hit is cached until terminateScanning or resetContent. The
   * result is null if the model does not exist yet or reflection fails.
   */
  private fun findUxViewModel(): ViewModel? {
    // A cached hit is returned without reflection.
    uxViewModel?.let { return it }
    return try {
      val mapField = ViewModelStore::class.java.getDeclaredField("map").apply { isAccessible = true }
      @Suppress("UNCHECKED_CAST")
      val map = mapField.get(viewModelStore) as? Map<String, ViewModel>
      // The match is on the exact class name, so a subclass would not match.
      val found = map?.values?.firstOrNull { it.javaClass.name == "com.microblink.blinkid.ux.BlinkIdUxViewModel" }
      if (found != null) {
        Log.i("MicroblinkCameraView", "BlinkIdUxViewModel found via reflection")
      }
      uxViewModel = found
      found
    } catch (t: Throwable) {
      Log.w("MicroblinkCameraView", "findUxViewModel reflection failed", t)
      null
    }
  }

  /**
   * Calls the public no-argument method with this name. A missing view model, missing method or
   * failed call is only logged, and nothing is sent to JavaScript.
   */
  fun invokeUxViewModelMethod(name: String) {
    val vm = findUxViewModel()
    if (vm == null) {
      Log.w("MicroblinkCameraView", "BlinkIdUxViewModel not available for $name")
      return
    }
    try {
      vm.javaClass.getMethod(name).invoke(vm)
    } catch (t: Throwable) {
      Log.w("MicroblinkCameraView", "Reflective invoke of $name failed", t)
    }
  }

  /**
   * Restarts the session on the same SDK without closing it, and clears the last error so the next
   * one is reported again. The UX view model is cleared too, so the new session starts from a fresh
   * UX state.
   */
  internal fun resetContent() {
    lastErrorState = null
    stateCollectorJob?.cancel()
    stateCollectorJob = null
    composeView.setContent {}
    uxViewModel = null
    viewModelStore.clear()
    // Restart the scanning session with the already initialized SDK
    composeView.post { sdk?.let { startScanningSession(it) } }
  }

  /**
   * Polls up to 30 times at 100 ms, giving up about 3 s after the first miss.
   */
  private suspend fun startStateCollector() {
    var vm: ViewModel? = findUxViewModel()
    var attempts = 0
    while (vm == null && attempts < 30) {
      delay(100)
      attempts++
      vm = findUxViewModel()
    }
    vm ?: run {
      Log.w("MicroblinkCameraView", "BlinkIdUxViewModel never appeared; state collector aborted")
      return
    }
    try {
      // A result that is not a Flow gives null, and then nothing is collected.
      val uiStateFlow = vm.javaClass.getMethod("getUiState").invoke(vm)
        as? Flow<*>
      uiStateFlow?.collect(object : FlowCollector<Any?> {
          override suspend fun emit(value: Any?) {
            if (value == null) return
            // errorState is read through its getter on each emitted state. A non-enum value yields
            // a null name.
            val errorState = value.javaClass.getMethod("getErrorState").invoke(value)
            val name = (errorState as? Enum<*>)?.name
            // Every change of name is recorded. For example, the sequence A, A,
            // ErrorDocumentClassFiltered is logged twice and reset once.
            if (name != lastErrorState) {
              Log.i("MicroblinkCameraView", "errorState -> $name")
              lastErrorState = name
              val message = when (name) {
                "ErrorDocumentClassFiltered" -> "Document type not accepted"
                "ErrorUnsupportedDocument" -> "Document not supported"
                else -> null
              }
              if (message != null) {
                // resetContent cancels this collector's own job, but sendError is not a suspend
                // call, so it still runs. Collection then stops at the next suspension point.
                resetContent()
                sendError(this@MicroblinkCameraView, "DisallowedClass", message)
              }
            }
          }
        })
    } catch (t: CancellationException) {
      throw t
    } catch (t: Throwable) {
      Log.w("MicroblinkCameraView", "uiState collector failed", t)
    }
  }

  /**
   * The attached flag is set before maybeStartScanning, so that call can pass its attach check.
   * onDetachedFromWindow never removes the compose view, so it is re-added only if it is missing.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    attached = true
    if (composeView.parent == null) addView(composeView)
    maybeStartScanning()
  }

  override fun onDetachedFromWindow() {
    // Cleared before terminateScanning, so settings set while detached cannot start scanning.
    attached = false
    super.onDetachedFromWindow()
    terminateScanning()
  }

  override fun requestLayout() {
    super.requestLayout()
    // Each request also posts layoutRunnable, so the measure and layout happen on the next
    // main-thread turn.
    post(layoutRunnable)
  }

  companion object {
    /**
     * Sends "onError" with the code and message, addressed to the given view's id.
     */
    fun sendError(view: MicroblinkCameraView, code: String, message: String) {
      val map = Arguments.createMap().apply {
        putString("code", code)
        putString("message", message)
      }
      view.reactContext.getJSModule(RCTEventEmitter::class.java)
        .receiveEvent(view.id, "onError", map)
    }
  }

  /**
   * Carries settings already built by startScanningSession, so run only sets the content and
   * starts the collector.
   */
  private class ScanningStartRunnable(
    private val sdk: BlinkIdSdk,
    private val sessionSettings: BlinkIdSessionSettings,
    private val cameraSettings: CameraSettings,
    private val uxSettings: BlinkIdUxSettings,
    private val view: MicroblinkCameraView,
    private val uxSettingsObject: org.json.JSONObject?,
  ) : Runnable {
    override fun run() {
      view.composeView.setContent {
        ScanningContent(
          sdk = sdk,
          sessionSettings = sessionSettings,
          cameraSettings = cameraSettings,
          uxSettings = uxSettings,
          uxSettingsObject = uxSettingsObject,
          onScanningSuccess = { result ->
            view.reactContext.getJSModule(RCTEventEmitter::class.java)
              .receiveEvent(view.id, "onResult", BlinkIdSerializationUtilities.serializeResult(result))
          },
          onScanningCanceled = { sendError(view, "Cancelled", "Scan cancelled") })
      }
      // "scanning" is sent right after setContent is called, before the screen has composed.
      val statusMap = Arguments.createMap()
      statusMap.putString("status", "scanning")
      view.reactContext.getJSModule(RCTEventEmitter::class.java)
        .receiveEvent(view.id, "onSdkStatus", statusMap)
      // The collector starts right after the content is set and polls until the view model
      // appears. The earlier collector is cancelled first, so two never update the view at once.
      view.stateCollectorJob?.cancel()
      view.stateCollectorJob = CoroutineScope(Dispatchers.Main).launch {
        view.startStateCollector()
      }
    }
  }
}
