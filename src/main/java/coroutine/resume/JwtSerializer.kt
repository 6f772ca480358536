/*
 * Hand-written serializer for Jwt with two elements: a string external_id and a nullable long exp,
 * both declared non-optional. Serialization writes them in index order. Deserialization takes
 * elements in whatever order the decoder reports, records each in a bitmask, and fails once the
 * structure ends if either was never seen.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine.resume

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object JwtSerializer : GeneratedSerializer<Jwt> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("zendesk.conversationkit.android.internal.user.Jwt.Unified", this,
            2).apply {
            // The false flag marks each element as required, so an absent key is reported by the
            // missing-field check rather than defaulted.
            addElement("external_id", false)
            addElement("exp", false)
        }

    override fun serialize(encoder: Encoder, value: Jwt) {
        val d = encoder.beginStructure(descriptor)
        d.encodeStringElement(descriptor, 0, value.externalId)
        d.encodeNullableSerializableElement(descriptor, 1, Long.serializer(), value.exp)
        d.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer(), Long.serializer().nullable)
    }

    override fun deserialize(decoder: Decoder): Jwt {
        val d = decoder.beginStructure(descriptor)
        var result0: String? = null
        var result1: Long? = null
        // Bit 1 records external_id and bit 2 records exp; for example, only exp present leaves
        // seen at 2, and 2 and 3 gives 2, not 3, so the check throws.
        var seen = 0
        loop@ while (true) {
            when (val i = d.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    result0 = d.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    // An explicit JSON null for exp still sets bit 2, so the exp key must appear
                    // even though its value may be null.
                    result1 = d.decodeNullableSerializableElement(descriptor, 1
                        , Long.serializer(), result1)
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(i)
            }
        }
        d.endStructure(descriptor)
        // Both elements are required.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        // The non-null assertion is backed by the bitmask check, since bit 1 is set only after
        // external_id has been decoded.
        return Jwt(result0!!, result1)
    }
}
