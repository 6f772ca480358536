package app.background

import app.camera.core.CameraInternalState
import app.camera.state.CameraStateError

public data class CombinedCameraState @JvmOverloads constructor(
  public val state: CameraInternalState,
  public val error: CameraStateError? = null,
)
