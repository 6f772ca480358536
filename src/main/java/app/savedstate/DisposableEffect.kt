/*
 * Disposes one of two registrations, chosen by kind. With kind 0 the target is a SaveRegistry and
 * the holder a KeyedRegistry: its saved map is moved into savedStates, or the key dropped when the
 * map is empty, and the holder is removed. Any other kind passes key to the target's lifecycle,
 * then stops the held effect if present.
 */
package app.savedstate

import androidx.core.view.m_2
import androidx.lifecycle.w_2
import collection.KeyedStateMap
import effects.EffectHandle
import kotlin.jvm.internal.x_2
import runtime.DisposableHandle

class DisposableEffect(
    @JvmField val target: Any?,
    @JvmField val key: Any?,
    @JvmField val holder: Any?,
    @JvmField val kind: Int,
) : DisposableHandle {
    override fun dispose() {
        when (kind) {
            0 -> {
                val registry = target as SaveRegistry
                val holders: KeyedStateMap = registry.holders
                val current = holders.get(key)
                val entryRegistry = holder as KeyedRegistry
                // The identity check leaves alone a newer holder registered under the same key.
                if (current === entryRegistry) {
                    val savedStates = registry.savedStates
                    val map = entryRegistry.save()
                    if (map.isEmpty()) savedStates.remove(key) else savedStates[key] = map
                    holders.remove(key)
                }
            }
            else -> {
                (target as w_2).lifecycle.c(key as m_2)
                val effect = (holder as x_2).x as EffectHandle?
                effect?.runStopOrDisposeEffect()
            }
        }
    }
}
