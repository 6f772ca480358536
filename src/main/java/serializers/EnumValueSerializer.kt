package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer of an enum whose wire names are the constants' names in lower case. A name that
 * matches no constant decodes as [defaultValue] instead of failing.
 */
open class EnumValueSerializer(
    private val values: Array<Enum<*>>,
    private val defaultValue: Enum<*>,
) : KSerializer<Enum<*>> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(defaultValue.declaringJavaClass.name, PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Enum<*>) {
        encoder.encodeString(value.name.lowercase())
    }

    override fun deserialize(decoder: Decoder): Enum<*> {
        val name = decoder.decodeString()
        return values.firstOrNull { it.name.lowercase() == name } ?: defaultValue
    }
}
