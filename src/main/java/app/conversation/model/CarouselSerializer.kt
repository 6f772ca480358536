/*
 * A hand-written kotlinx.serialization serializer for Carousel, built the way a plugin-generated
 * one is. The descriptor, childSerializers, serialize and deserialize all share one element order:
 * items at index 0, sourceType at 1 and blockChatInput at 2. A new field must get the same index
 * in all four. Encoding always writes items and writes the other two only when they differ from
 * the constructor defaults or the format asks for defaults. Decoding records in a bitmask which
 * indices arrived and falls back to those same defaults for the ones that did not.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.conversation.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.serializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object CarouselSerializer : GeneratedSerializer<Carousel> {
	// Serializers of the items and the source type, created on first use
	private val itemsSerializer: KSerializer<List<CarouselItem>> by lazy(LazyThreadSafetyMode.PUBLICATION) {
		serializer<List<CarouselItem>>()
	}
	private val sourceTypeSerializer: KSerializer<SourceType> by lazy(LazyThreadSafetyMode.PUBLICATION) {
		serializer<SourceType>()
	}

	/**
	 * This is built when the object initializes, and reading the children's descriptors here
	 * forces both lazy serializers above at that point.
	 */
	override val descriptor: SerialDescriptor =
		buildClassSerialDescriptor("carousel") {
			element("items", itemsSerializer.descriptor, isOptional = false)
			element("sourceType", sourceTypeSerializer.descriptor, isOptional = true)
			element("blockChatInput", Boolean.serializer().nullable.descriptor, isOptional = true)
		}

	override
	fun serialize(encoder: Encoder, value: Carousel) {
		val serialDesc = descriptor
		val output: CompositeEncoder = encoder.beginStructure(serialDesc)
		output.encodeSerializableElement(
			serialDesc,
			0,
			itemsSerializer,
			value.items
		)
		// BOT is left out of the output unless the format is set to encode defaults, and decoding
		// restores it when the element is absent.
		if (output.shouldEncodeElementDefault(serialDesc, 1) || value.sourceType != SourceType.BOT)
			output.encodeSerializableElement(
				serialDesc,
				1,
				sourceTypeSerializer,
				value.sourceType
			)
		// Null is not equal to false, so a null flag is written explicitly and survives a round
		// trip. Only false is omitted.
		if (output.shouldEncodeElementDefault(serialDesc, 2) || value.blockChatInput != false)
			output.encodeNullableSerializableElement(
				serialDesc,
				2,
				Boolean.serializer(),
				value.blockChatInput
			)
		output.endStructure(serialDesc)
	}

	override
	/**
	 * The entries follow the descriptor's element order.
	 */
	fun childSerializers(): Array<KSerializer<*>> {
		return arrayOf(
			itemsSerializer,
			sourceTypeSerializer,
			Boolean.serializer().nullable
		)
	}

	override
	fun deserialize(decoder: Decoder): Carousel {
		val serialDesc = descriptor
		val input: CompositeDecoder = decoder.beginStructure(serialDesc)
		// These locals hold decoded values, but the bitmask, not nullness, tells whether an
		// element was read, because blockChatInput may decode to null.
		var local0 = null as List<CarouselItem>?
		var local1 = null as SourceType?
		var local2 = null as Boolean?
		var flag0 = true
		// One bit per element that was read
		var count = 0
		while (flag0) {
			// The decoder hands back element indices in the order the input has them, and the loop
			// ends on DECODE_DONE.
			when (val index = input.decodeElementIndex(serialDesc)) {
				CompositeDecoder.DECODE_DONE -> flag0 = false
				0 -> {
					local0 = input.decodeSerializableElement(
						serialDesc,
						0,
						itemsSerializer,
						local0
					)
					count = count or 0b1
				}
				1 -> {
					local1 = input.decodeSerializableElement(
						serialDesc,
						1,
						sourceTypeSerializer,
						local1
					)
					count = count or 0b10
				}
				2 -> {
					local2 = input.decodeNullableSerializableElement(
						serialDesc,
						2,
						Boolean.serializer(),
						local2
					)
					count = count or 0b100
				}
				else -> throw UnknownFieldException(index)
			}
		}
		input.endStructure(serialDesc)
		// Only items is required, so only bit 0 is checked.
		if (count and 0b1 != 0b1)
			throw MissingFieldException(listOf("items"), serialDesc.serialName)
		// For example, input with items and a null blockChatInput gives count 0b101: sourceType
		// falls back to BOT and blockChatInput stays null.
		return Carousel(
			local0!!,
			if (count and 0b10 == 0)
				SourceType.BOT
			else
				local1!!,
			if (count and 0b100 == 0)
				false
			else
				local2
		)
	}
}
