/*
 * Serializes Email as six required elements: first the fieldType inherited from ConversationEntry,
 * then id, name, label, placeholder and email as strings. The element indices fixed in the
 * descriptor are shared by serialize, childSerializers and deserialize, and they must stay in
 * step. Decoding takes the elements in whatever order the decoder yields them and marks each one
 * in a bitmask. It rejects input that lacks any element, naming every element that is missing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.conversation.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.serializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object EmailSerializer : GeneratedSerializer<Email> {
	// Serializer of the inherited field type, created on first use
	private val fieldTypeSerializer: KSerializer<FieldType2> by lazy(LazyThreadSafetyMode.PUBLICATION) {
		serializer<FieldType2>()
	}

	override val descriptor: SerialDescriptor =
		buildClassSerialDescriptor("email") {
			// fieldType comes from the ConversationEntry supertype rather than from the
			// constructor, yet it is still a required element.
			element("fieldType", fieldTypeSerializer.descriptor, isOptional = false)
			element("id", String.serializer().descriptor, isOptional = false)
			element("name", String.serializer().descriptor, isOptional = false)
			element("label", String.serializer().descriptor, isOptional = false)
			element("placeholder", String.serializer().descriptor, isOptional = false)
			element("email", String.serializer().descriptor, isOptional = false)
		}

	override
	fun serialize(encoder: Encoder, value: Email) {
		val serialDesc = descriptor
		val output = encoder.beginStructure(serialDesc)
		// Every element is written unconditionally because none has a default.
		output.encodeSerializableElement(serialDesc, 0, fieldTypeSerializer, value.fieldType)
		output.encodeStringElement(serialDesc, 1, value.id)
		output.encodeStringElement(serialDesc, 2, value.name)
		output.encodeStringElement(serialDesc, 3, value.label)
		output.encodeStringElement(serialDesc, 4, value.placeholder)
		output.encodeStringElement(serialDesc, 5, value.email)
		output.endStructure(serialDesc)
	}

	override
	fun childSerializers(): Array<KSerializer<*>> {
		return arrayOf(
			fieldTypeSerializer,
			String.serializer(),
			String.serializer(),
			String.serializer(),
			String.serializer(),
			String.serializer()
		)
	}

	override
	fun deserialize(decoder: Decoder): Email {
		val serialDesc = descriptor
		val input = decoder.beginStructure(serialDesc)
		// All locals start as null, and the !! unwraps at the end rely on the bitmask check that
		// runs before them.
		var local0 = null as FieldType2?
		var field1 = null as String?
		var field2 = null as String?
		var field3 = null as String?
		var field4 = null as String?
		var field5 = null as String?
		var flag0 = true
		// One bit per element that was read
		var count = 0
		while (flag0) {
			// Each index sets its own bit, from bit 0 for fieldType up to bit 5 for email.
			when (val index = input.decodeElementIndex(serialDesc)) {
				CompositeDecoder.DECODE_DONE -> flag0 = false
				0 -> {
					local0 = input.decodeSerializableElement(
						serialDesc,
						0,
						fieldTypeSerializer,
						local0
					)
					count = count or 0b1
				}
				1 -> {
					field1 = input.decodeStringElement(serialDesc, 1)
					count = count or 0b10
				}
				2 -> {
					field2 = input.decodeStringElement(serialDesc, 2)
					count = count or 0b100
				}
				3 -> {
					field3 = input.decodeStringElement(serialDesc, 3)
					count = count or 0b1000
				}
				4 -> {
					field4 = input.decodeStringElement(serialDesc, 4)
					count = count or 0b10000
				}
				5 -> {
					field5 = input.decodeStringElement(serialDesc, 5)
					count = count or 0b100000
				}
				else -> throw UnknownFieldException(index)
			}
		}
		input.endStructure(serialDesc)
		// Every element is required
		if (count and 0b111111 != 0b111111) {
			// This maps the clear bits back to names. For example, count 0b011011 leaves bits 2
			// and 5 unset, which gives ["name", "email"].
			val missing = (0 until serialDesc.elementsCount)
				.filter { count and (1 shl it) == 0 }
				.map { serialDesc.getElementName(it) }
			throw MissingFieldException(missing, serialDesc.serialName)
		}
		// The decoded fieldType only has to be present and is not passed on, because Email sets
		// FieldType2.EMAIL through its supertype call.
		return Email(
			field1!!,
			field2!!,
			field3!!,
			field4!!,
			field5!!
		)
	}
}
