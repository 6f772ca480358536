/*
 * STAND-IN (stubs/): rive-android (app.rive:rive-android). Maven Central serves only 11.10.0 here, and its POM imports
 * androidx.compose:compose-bom:2025.11.01, which the registry does not serve, so Maven can't resolve it; its renderer
 * is native (C++, NDK) besides. What the app's Rive bridge (app.rive.bridge) uses, written from it: reference-counted
 * native objects, a Rive file (its native object is gone once released), Rive events (a general event and one that
 * asks to open a URL), artboards with their state machines. Nothing is rendered and no .riv file is parsed.
 */
package app.rive.runtime.kotlin.core

/** An object shared by reference count; released when the last holder lets go. */
interface RefCount {
    val refCount: Int

    fun acquire(): Int

    fun release(): Int
}

/** A native object: a handle (0 once gone) and a reference count, starting at one holder. */
abstract class NativeObject(pointer: Long) : RefCount {
    var cppPointer: Long = pointer
        private set

    val hasCppObject: Boolean
        get() = cppPointer != 0L

    final override var refCount = 1
        private set

    override fun acquire(): Int = ++refCount

    override fun release(): Int {
        if (refCount > 0 && --refCount == 0) cppPointer = 0L
        return refCount
    }
}

/** An artboard of a Rive file and the names of its state machines. */
class Artboard(val name: String, val stateMachineNames: List<String>)

/** A Rive file: its bytes and artboards, and a native object while any holder keeps it. */
class File(val bytes: ByteArray, val artboards: List<Artboard> = emptyList()) : NativeObject(bytes.size.toLong() + 1)

/** Loads the assets (images, fonts) a Rive file refers to. */
open class FileAssetLoader : NativeObject(1)

/** A view-model instance a Rive file's data binds to. */
class ViewModelInstance(val name: String) : NativeObject(1)

/** An event a Rive state machine reports: its name, its delay in seconds and its custom properties. */
open class RiveEvent(val name: String, val delay: Float, val properties: Map<String, Any>?)

/** A Rive event that asks to open [url] in [target]. */
class RiveOpenURLEvent(name: String, delay: Float, properties: Map<String, Any>?, val url: String, val target: String) :
    RiveEvent(name, delay, properties)
