/*
 * STAND-IN (stubs/): rive-android's view (see Rive.core.kt): RiveAnimationView with its file controller and renderer
 * attributes (the resource to show and the asset loader), the lifecycle observer that holds its native objects, and
 * the kinds of resource. On attach the view shows the resource's file and observes its lifecycle owner; when that
 * owner is destroyed the observer releases what it holds. Nothing is drawn.
 */
package app.rive.runtime.kotlin

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.rive.runtime.kotlin.controllers.RiveFileController
import app.rive.runtime.kotlin.core.File
import app.rive.runtime.kotlin.core.FileAssetLoader
import app.rive.runtime.kotlin.core.RefCount

sealed class ResourceType {
    class ResourceRiveFile(val file: File) : ResourceType()

    class ResourceBytes(val bytes: ByteArray) : ResourceType()
}

open class RiveViewLifecycleObserver(protected val dependencies: List<RefCount>) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        dependencies.forEach { it.release() }
        owner.lifecycle.removeObserver(this)
    }
}

open class RiveAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    class RendererAttributes(var resource: ResourceType? = null, var assetLoader: FileAssetLoader? = null)

    val controller = RiveFileController()

    val rendererAttributes = RendererAttributes()

    private var lifecycleObserver: LifecycleObserver? = null

    protected open fun createObserver(): LifecycleObserver = RiveViewLifecycleObserver(listOfNotNull(controller, rendererAttributes.assetLoader))

    val isPlaying: Boolean
        get() = controller.isActive

    fun play() {
        controller.isActive = true
    }

    fun pause() {
        controller.isActive = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        when (val resource = rendererAttributes.resource) {
            is ResourceType.ResourceRiveFile -> controller.file = resource.file
            is ResourceType.ResourceBytes -> controller.file = File(resource.bytes)
            null -> Unit
        }
        val owner = findViewTreeLifecycleOwner() ?: return
        lifecycleObserver = createObserver().also { owner.lifecycle.addObserver(it) }
    }
}
