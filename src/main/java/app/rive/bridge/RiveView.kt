package app.rive.bridge

import android.content.Context
import android.util.AttributeSet

import androidx.lifecycle.LifecycleObserver

import app.rive.runtime.kotlin.ResourceType
import app.rive.runtime.kotlin.RiveAnimationView
import app.rive.runtime.kotlin.core.RefCount

/** Rive view whose observer also references the asset loader and which drops released files on attach */
class RiveView : RiveAnimationView {
  constructor(
          context: Context,
          attrs: AttributeSet? = null
  ) : super(context, attrs)

  override fun createObserver(): LifecycleObserver {
    // Hand both the controller and the asset loader to the observer
    val keepAlive =
            arrayOf<RefCount?>(controller, rendererAttributes.assetLoader).filterNotNull().toMutableList()
    return RiveViewObserver(keepAlive)
  }

  override fun onAttachedToWindow() {
    val resource = rendererAttributes.resource
    // Cleared before the base attach runs, so the base never sees a file without a native object.
    if (resource is ResourceType.ResourceRiveFile && !resource.file.hasCppObject) {
      // Drop a file whose native object is already gone
      rendererAttributes.resource = null
    }
    super.onAttachedToWindow()
  }
}
