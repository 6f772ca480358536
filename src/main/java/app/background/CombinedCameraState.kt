/*
 * Pairs a camera's internal state with an optional state error, which is null when there is none.
 */
package app.background

import androidx.camera.core.impl.CameraInternal.State as CameraInternalState
import androidx.camera.core.CameraState.StateError as CameraStateError

public data class CombinedCameraState @JvmOverloads constructor(
  public val state: CameraInternalState,
  public val error: CameraStateError? = null,
)
