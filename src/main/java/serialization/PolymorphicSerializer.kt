/*
 * Serializer tied to one base class, whose descriptor is built on first access by DeferredAction
 * kind 0 and cached in lazyDescriptor; g returns the base class.
 */
package serialization

import kotlin.Lazy

class PolymorphicSerializer(val baseClass: kotlin.jvm.internal.e_2) : Sg.b() {
    val lazyDescriptor: Lazy<*> = app.miraren.core.utility.h_2.F(
        LazyThreadSafetyMode.PUBLICATION, DeferredAction(0, this)
    )

    override val descriptor: Qg.g_2
        get() = lazyDescriptor.value as Qg.g_2

    override fun g(): vg.c_2<Any> = baseClass
    override fun toString(): String = "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
