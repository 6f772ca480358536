/*
 * Serializes Pending as two elements: the required statusType inherited from MessageStatus and an
 * optional id. Encoding leaves id out when it equals the default "PENDING", unless the format
 * encodes defaults. Decoding tracks in a bitmask which elements arrived, demands statusType, and
 * puts "PENDING" back for a missing id. The indices in the descriptor, in childSerializers and in
 * both methods must match.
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
object PendingStatusSerializer : GeneratedSerializer<Pending> {
	// Serializer of the inherited status type, created on first use
	private val statusTypeSerializer: KSerializer<DownloadStatusType> by lazy(LazyThreadSafetyMode.PUBLICATION) {
		serializer<DownloadStatusType>()
	}

	override val descriptor: SerialDescriptor =
		buildClassSerialDescriptor("pending") {
			element("statusType", statusTypeSerializer.descriptor, isOptional = false)
			element("id", String.serializer().descriptor, isOptional = true)
		}

	override
	fun serialize(encoder: Encoder, value: Pending) {
		val serialDesc = descriptor
		val output = encoder.beginStructure(serialDesc)
		// statusType has no default, so it is always written.
		output.encodeSerializableElement(serialDesc, 0, statusTypeSerializer, value.statusType)
		if (output.shouldEncodeElementDefault(serialDesc, 1) || value.id != "PENDING")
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
	fun deserialize(decoder: Decoder): Pending {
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
		// statusType must be present, though its decoded value is not used: Pending always gets
		// DownloadStatusType.PENDING from its supertype call.
		if (count and 0b1 != 0b1)
			throw MissingFieldException(listOf("statusType"), serialDesc.serialName)
		// For example, input holding only statusType gives count 0b1, so id becomes "PENDING". An
		// explicit id sets bit 0b10 and is used as read.
		return Pending(
			if (count and 0b10 == 0)
				"PENDING"
			else
				field1!!
		)
	}
}
