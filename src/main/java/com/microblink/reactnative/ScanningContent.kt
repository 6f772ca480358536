/*
 * Wraps the library's camera scanning screen in a composable and passes through the SDK, settings
 * and both callbacks unchanged. From the UX JSON only the onboarding-dialog and help-button flags
 * are read, each true when the JSON or its key is missing.
 */
package com.microblink.reactnative

import androidx.compose.runtime.Composable
import com.microblink.blinkid.core.BlinkIdSdk
import com.microblink.blinkid.core.session.BlinkIdScanningResult
import com.microblink.blinkid.core.session.BlinkIdSessionSettings
import com.microblink.blinkid.ux.BlinkIdCameraScanningScreen
import com.microblink.blinkid.ux.UiSettings
import com.microblink.blinkid.ux.camera.CameraSettings
import com.microblink.blinkid.ux.settings.BlinkIdUxSettings
import org.json.JSONObject

@Composable
internal fun ScanningContent(
  sdk: BlinkIdSdk,
  sessionSettings: BlinkIdSessionSettings,
  cameraSettings: CameraSettings,
  uxSettings: BlinkIdUxSettings,
  uxSettingsObject: JSONObject?,
  onScanningSuccess: (BlinkIdScanningResult) -> Unit,
  onScanningCanceled: () -> Unit,
) {
  // Arguments are positional, so their order must match the screen's parameter order.
  BlinkIdCameraScanningScreen(
    sdk,
    uxSettings,
    UiSettings(
      showOnboardingDialog = uxSettingsObject?.optBoolean("showOnboardingDialog", true) ?: true,
      showHelpButton = uxSettingsObject?.optBoolean("showHelpButton", true) ?: true),
    cameraSettings,
    sessionSettings,
    onScanningSuccess,
    onScanningCanceled)
}
