/*
 * Serializes values in one of three modes fixed by the constructor: contextual lookup for a base
 * class, enum by index, or a single object instance. The field kind picks the branch in
 * deserialize, serialize, descriptor and toString. target and descriptorHolder hold a different
 * type in each mode, so they must match kind. Contextual mode asks the decoder or encoder for a
 * serializer by base class and annotations. Enum mode reads an index into the values array, and
 * object mode expects no elements and returns the same instance.
 */
package serialization

import A.X_2
import A.w_2

import Sg.T_2

import Ug.u_2

import Zf.o

import ag.n_2
import ag.t_2

import java.lang.annotation.Annotation

import kotlin.Lazy

class DispatchSerializer : KSerializer<Any> {

    // 0: contextual, 1: enum, 2: object instance
    var kind = 0

    val target: Any
    var annotations: Any? = null
    val descriptorHolder: Any

    constructor(baseClass: kotlin.jvm.internal.e_2, serializers: Array<KSerializer<*>>) : super() {
        kind = 0
        target = baseClass
        // n_2.D(serializers) is stored in annotations for the later serializer lookup; this
        // descriptor is built at once, unlike the lazy ones below.
        annotations = n_2.D(serializers)
        descriptorHolder = Qg.b(vh.a_2.d("kotlinx.serialization.ContextualSerializer", Qg.j_2.i, arrayOf<Qg.g_2>(), w_2(26, this)), baseClass)
    }

    constructor(serialName: String, objectInstance: Any) : super() {
        kind = 2
        target = objectInstance
        annotations = t_2.x
        // PUBLICATION lets several threads run the initializer at once but keeps only the first
        // finished value.
        descriptorHolder = app.miraren.core.utility.h_2.F(LazyThreadSafetyMode.PUBLICATION, X_2(23, serialName, this))
    }

    constructor(serialName: String, objectInstance: Any, classAnnotations: Array<out Annotation>) : this(serialName, objectInstance) {
        // Delegates to the object constructor, then overwrites its default annotations.
        annotations = n_2.D(classAnnotations)
    }

    constructor(serialName: String, values: Array<out Enum<*>>) : super() {
        kind = 1
        target = values
        // annotations stays null for enums; only the contextual branches read it.
        descriptorHolder = app.miraren.core.utility.h_2.E(X_2(22, this, serialName))
    }


    override fun deserialize(decoder: Rg.b): Any {
        when (kind) {
            0     -> {
                val b = decoder.a()
                // When no serializer is found, this throws SerializationException with the message
                // from T_2.h.
                val closestSerializer = b.l(target as kotlin.jvm.internal.e_2, annotations as List<*>)
                    ?: throw SerializationException(T_2.h(target as kotlin.jvm.internal.e_2))
                return decoder.x(closestSerializer as KSerializer<Any>)
            }
            1     -> {
                val values = target as Array<Enum<*>>
                val index = decoder.f(descriptor)
                // Example: with 3 values, index 3 or -1 throws, while 0 to 2 return that constant.
                if (index < 0 || index >= values.size) {
                    throw SerializationException("$index is not among valid ${descriptor.a()} enum values, values size is ${values.size}")
                } else {
                    return values[index]
                }
            }
            else -> {
                val descriptor = this.descriptor
                val compositeDecoder = decoder.q(descriptor)
                val index = compositeDecoder.t(this.descriptor)
                // An object has no elements, so the first index read must be -1; anything else
                // throws before the structure is ended.
                if (index != -1) throw SerializationException("Unexpected index $index")
                compositeDecoder.e(descriptor)
                return target
            }
        }
    }


    override fun serialize(encoder: u_2, value: Any) {
        when (kind) {
            0    -> {
                val serializer = encoder.y().l(target as kotlin.jvm.internal.e_2, annotations as List<*>)
                    ?: throw SerializationException(T_2.h(target as kotlin.jvm.internal.e_2))
                encoder.t(serializer as KSerializer<Any>, value)
                return
            }
            1    -> {
                // The value's position in target picks the encoded entry; -1 means it is not one
                // of the values and throws, listing all of them.
                val index = n_2.Z(target as Array<Enum<*>>, value as Enum<*>)
                if (index != -1) {
                    encoder.v(descriptor.g(index))
                } else {
                    throw SerializationException("$value is not a valid enum ${descriptor.a()}, must be one of ${(target as Array<Enum<*>>).contentToString()}")
                }
            }
            else -> encoder.a(descriptor).x(descriptor)
        }
    }

    override val descriptor: Qg.g_2
        get() = when (kind) {
            0    -> descriptorHolder as Qg.b
            1    -> (descriptorHolder as o).value as Qg.g_2
            else -> (descriptorHolder as Lazy<*>).value as Qg.g_2
        }

    override fun toString(): String {
        return when (kind) {
            1    -> "kotlinx.serialization.internal.EnumSerializer<${descriptor.a()}>"
            else -> super.toString()
        }
    }
}
