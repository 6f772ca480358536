/*
 * STAND-IN (stubs/): rive-android's file controller (see Rive.core.kt): the Rive file a view shows, its active
 * artboard, whether it plays, and the listeners its events go to.
 */
package app.rive.runtime.kotlin.controllers

import app.rive.runtime.kotlin.core.Artboard
import app.rive.runtime.kotlin.core.File
import app.rive.runtime.kotlin.core.NativeObject
import app.rive.runtime.kotlin.core.RiveEvent

class RiveFileController : NativeObject(1) {
    interface RiveEventListener {
        fun notifyEvent(event: RiveEvent)
    }

    var file: File? = null
        set(value) {
            value?.acquire()
            field?.release()
            field = value
            activeArtboard = value?.artboards?.firstOrNull()
        }

    var activeArtboard: Artboard? = null
        private set

    var isActive = false

    private val eventListeners = mutableListOf<RiveEventListener>()

    fun addEventListener(listener: RiveEventListener) {
        eventListeners += listener
    }

    fun removeEventListener(listener: RiveEventListener) {
        eventListeners -= listener
    }

    /** Hands an event the state machine reported to the listeners. */
    fun notifyEvent(event: RiveEvent) {
        eventListeners.toList().forEach { it.notifyEvent(event) }
    }
}
