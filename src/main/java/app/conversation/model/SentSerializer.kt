/*
 * Converts Sent to and from a two-element structure: statusType, inherited from MessageStatus and
 * always required, and id, which is optional. The descriptor, childSerializers, serialize and
 * deserialize all use the same index order. Writing skips an id equal to "SENT" unless defaults
 * are requested, and reading puts "SENT" in whenever no id arrives, so a default id travels as an
 * absent element.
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
object SentSerializer : GeneratedSerializer<Sent> {
	// Serializer of the inherited status type, created on first use
	private val statusTypeSerializer: KSerializer<DownloadStatusType> by lazy(LazyThreadSafetyMode.PUBLICATION) {
		serializer<DownloadStatusType>()
	}

	override val descriptor: SerialDescriptor =
		buildClassSerialDescriptor("sent") {
			element("statusType", statusTypeSerializer.descriptor, isOptional = false)
			element("id", String.serializer().descriptor, isOptional = true)
		}

	override
	fun serialize(encoder: Encoder, value: Sent) {
		val serialDesc = descriptor
		val output = encoder.beginStructure(serialDesc)
		output.encodeSerializableElement(serialDesc, 0, statusTypeSerializer, value.statusType)
		// The id is omitted when it equals the constructor default, and deserialize restores that
		// same value.
		if (output.shouldEncodeElementDefault(serialDesc, 1) || value.id != "SENT")
			output.encodeStringElement(serialDesc, 1, value.id)
		output.endStructure(serialDesc)
	}

	override
	fun childSerializers(): Array<KSerializer<*>> {
		return arrayOf(
			statusTypeSerializer,
			String.serializer()
		)
	}

	override
	fun deserialize(decoder: Decoder): Sent {
		val serialDesc = descriptor
		val input = decoder.beginStructure(serialDesc)
		var local0 = null as DownloadStatusType?
		var field1 = null as String?
		var flag0 = true
		// One bit per element that was read
		var count = 0
		while (flag0) {
			when (val index = input.decodeElementIndex(serialDesc)) {
				CompositeDecoder.DECODE_DONE -> flag0 = false
				0 -> {
					local0 = input.decodeSerializableElement(
						serialDesc,
						0,
						statusTypeSerializer,
						local0
					)
					count = count or 0b1
				}
				1 -> {
					field1 = input.decodeStringElement(serialDesc, 1)
					count = count or 0b10
				}
				else -> throw UnknownFieldException(index)
			}
		}
		input.endStructure(serialDesc)
		// Only the statusType bit is checked, and the decoded type is thrown away because Sent
		// fixes DownloadStatusType.SENT in its supertype call.
		if (count and 0b1 != 0b1)
			throw MissingFieldException(listOf("statusType"), serialDesc.serialName)
		// With count 0b11 the id that was read is used. With 0b01 the id was absent, so it falls
		// back to "SENT".
		return Sent(
			if (count and 0b10 == 0)
				"SENT"
			else
				field1!!
		)
	}
}
