/*
 * Serializes TextMessage under the serial name "text" as a structure with five elements. serialize
 * always writes text, and writes each other field only when the format asks for defaults or the
 * value differs from its default. deserialize reads elements in any order and records which
 * indices arrived in a bit mask. It then hands that mask and the values to the TextMessage
 * constructor. Element indices must agree across descriptor, childSerializers, serialize and
 * deserialize.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.conversation.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for [TextMessage], serial name "text".
 */
object TextContentSerializer : GeneratedSerializer<TextMessage> {
	/**
	 * Only text is required; the other four are marked optional, so input may omit them.
	 */
	override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("text", this, 5).apply {
		addElement("text", false)
		addElement("actions", true)
		addElement("htmlText", true)
		addElement("sourceType", true)
		addElement("blockChatInput", true)
	}

	override fun serialize(encoder: Encoder, value: TextMessage) = encoder.encodeStructure(descriptor) {
		encodeStringElement(descriptor, 0, value.text)
		// Null actions are left out unless defaults must be encoded.
		if (shouldEncodeElementDefault(descriptor, 1) || value.actions != null)
			encodeNullableSerializableElement(
				descriptor,
				1,
				TextMessage.lazySerializers[1]!!.value,
				value.actions,
			)
		if (shouldEncodeElementDefault(descriptor, 2) || value.htmlText != null)
			encodeNullableSerializableElement(
				descriptor,
				2,
				String.serializer(),
				value.htmlText,
			)
		// sourceType is written only when it differs from BOT.
		if (shouldEncodeElementDefault(descriptor, 3) || value.sourceType != SourceType.BOT)
			encodeSerializableElement(
				descriptor,
				3,
				TextMessage.lazySerializers[3]!!.value,
				value.sourceType,
			)
		// Because the check compares against false, a null blockChatInput is still written, as an
		// explicit null.
		if (shouldEncodeElementDefault(descriptor, 4) || value.blockChatInput != false)
			encodeNullableSerializableElement(
				descriptor,
				4,
				Boolean.serializer(),
				value.blockChatInput,
			)
	}

	/**
	 * The order must match descriptor indices 0 to 4, and the nullable wrappers mirror which
	 * elements may hold null.
	 */
	override fun childSerializers(): Array<KSerializer<*>> {
		return arrayOf(
			String.serializer(),
			TextMessage.lazySerializers[1]!!.value.nullable,
			String.serializer().nullable,
			TextMessage.lazySerializers[3]!!.value,
			Boolean.serializer().nullable,
		)
	}

	override fun deserialize(decoder: Decoder) = decoder.decodeStructure(descriptor) {
		// Bit i is set when element i was read; reading text and sourceType gives 1 plus 8, which
		// is 9.
		var readMask = 0
		var text: String? = null
		var actions: List<MessageAction>? = null
		var htmlText: String? = null
		var sourceType: SourceType? = null
		var blockChatInput: Boolean? = null
		var shouldContinue = true
		while (shouldContinue) {
			// Elements may arrive in any order, and DECODE_DONE ends the loop.
			when (val element = decodeElementIndex(descriptor)) {
				CompositeDecoder.DECODE_DONE -> shouldContinue = false
				0 -> {
					text = decodeStringElement(descriptor, element)
					readMask = readMask or (1 shl element)
				}
				1 -> {
					// The current value is passed as the previous one, for formats that merge
					// repeated elements.
					actions = decodeNullableSerializableElement(
						descriptor,
						element,
						TextMessage.lazySerializers[1]!!.value,
						actions
					) as List<MessageAction>?
					readMask = readMask or (1 shl element)
				}
				2 -> {
					htmlText = decodeNullableSerializableElement(
						descriptor,
						element,
						String.serializer(),
						htmlText
					)
					readMask = readMask or (1 shl element)
				}
				3 -> {
					sourceType = decodeSerializableElement(
						descriptor,
						element,
						TextMessage.lazySerializers[3]!!.value,
						sourceType
					) as SourceType?
					readMask = readMask or (1 shl element)
				}
				4 -> {
					blockChatInput = decodeNullableSerializableElement(
						descriptor,
						element,
						Boolean.serializer(),
						blockChatInput
					)
					readMask = readMask or (1 shl element)
				}
				else -> throw UnknownFieldException(element)
			}
		}
		// Absent elements reach the constructor as null, alongside the mask.
		TextMessage(
			readMask,
			text,
			actions,
			htmlText,
			sourceType,
			blockChatInput
		)
	}
}
