/*
 * A do-nothing RequestMetadata: lookups return null, extras are empty, the retry delay is zero, it
 * reports enabled, and getConfig returns one Request built from an empty list.
 */
package app.paging

import camera.FallbackValue
import kotlin.reflect.KClass
import metadata.Key
import metadata.Request
import metadata.RequestMetadata

class DefaultSessionState : RequestMetadata {
    override fun get(key: Key<*>): Any? = null

    override fun getExtras(): Map<*, *> = emptyMap<Any?, Any?>()

    override fun getConfig(): Request = this.defaultRequest

    override fun getRetryDelayMillis(): Long = 0L

    /**
     * Returns the factory object itself, not a value produced from it.
     */
    override fun withDefault(key: Key<*>, factory: FallbackValue): Any? = factory

    override fun getOrNull(key: KClass<*>): Any? = null

    override fun isEnabled(): Boolean = true

    val defaultRequest = Request(emptyList())
}
