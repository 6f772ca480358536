package app.conversation.codec

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * The child serializers of a plugin-generated serializer, indexed by element position, each taken
 * on first use. A function rather than an inline Array constructor in the companion: the compiler
 * plugin's own static initializer would land inside that loop.
 */
@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
internal fun generatedChildSerializers(serializer: () -> KSerializer<*>, count: Int): Array<Lazy<KSerializer<Any>>> =
    Array(count) { index ->
        lazy(LazyThreadSafetyMode.PUBLICATION) {
            (serializer() as GeneratedSerializer<*>).childSerializers()[index] as KSerializer<Any>
        }
    }
