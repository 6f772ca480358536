/*
 * Runs two setup tasks through h_2.E when constructed: one built from the camera properties, one
 * from this instance. It then creates a RequestStateHolder. updateRequestState has no effect.
 */
package app.paging

import app.background.ConfigAdapter
import app.background.ProviderTask
import app.device.DeviceCompat
import app.device.PropertyTask
import app.miraren.core.utility.h_2
import app.usecase.GraphContext
import javax.inject.Provider

class CameraFeature(
   configAdapter: ConfigAdapter,
   flashControl: FlashController,
   torchControl: TorchController,
   videoUsageControl: VideoUsageTracker,
   threads: CameraThreads,
   requestListener: ListenerHub,
   deviceCompat: DeviceCompat?,
   cameraProperties: CameraPropertySource,
   val useCaseCameraStateProvider: Provider<*>,
   useCaseGraphContext: GraphContext
) : RequestControl {

   /**
    * Only cameraProperties and this are passed on here; the order is the property task, then the
    * provider task, then the holder.
    */
   init {
      h_2.E(PropertyTask(cameraProperties, 1))
      h_2.E(ProviderTask(13, this))
      RequestStateHolder()
   }

   override fun updateRequestState(requestState: Int) {}
}
