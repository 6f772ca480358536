package app.rive.bridge

import androidx.lifecycle.LifecycleOwner

import app.rive.runtime.kotlin.RiveViewLifecycleObserver
import app.rive.runtime.kotlin.core.RefCount

/** Lifecycle observer whose onDestroy does not run the base cleanup */
class RiveViewObserver(keepReference: List<RefCount>) :
        RiveViewLifecycleObserver(keepReference) {

  override fun onDestroy(owner: LifecycleOwner) {
    // Only removes this observer from the owner's lifecycle, so keepReference is
    // not touched here.
    owner.lifecycle.removeObserver(this)
  }
}
