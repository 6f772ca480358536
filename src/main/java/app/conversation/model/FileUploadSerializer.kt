/*
 * Converts FileUpload to and from a five-element "file_upload" structure, using the same
 * index-driven pattern as the file serializer but with sourceType as the only optional element.
 * Encoding writes uri, name, size and mimeType in order, and omits a BOT sourceType unless the
 * format requests defaults. Decoding collects elements into locals and a presence bit mask without
 * checking which ones are required. The mask and the possibly null values are then handed to the
 * FileUpload constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.conversation.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object FileUploadSerializer : GeneratedSerializer<FileUpload> {
    /**
     * Indices 0 to 4 come from this element order. The sourceType descriptor is taken from
     * FileUpload.lazySerializers slot 4, so that slot must be non-null.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("file_upload") {
            element("uri", String.serializer().descriptor)
            element("name", String.serializer().descriptor)
            element("size", Long.serializer().descriptor)
            element("mimeType", String.serializer().descriptor)
            element("sourceType", FileUpload.lazySerializers[4]!!.value.descriptor, isOptional = true)
        }

    /**
     * Order must match the descriptor, with one serializer per element.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(), String.serializer(), Long.serializer(), String.serializer(), FileUpload.lazySerializers[4]!!.value
    )

    override fun serialize(encoder: Encoder, value: FileUpload) {
        val desc = descriptor
        val o = encoder.beginStructure(desc)

        val uri = value.uri

        val sourceType = value.sourceType

        o.encodeStringElement(desc, 0, uri)
        o.encodeStringElement(desc, 1, value.name)
        o.encodeLongElement(desc, 2, value.size)
        o.encodeStringElement(desc, 3, value.mimeType)
        // When sourceType equals BOT and the format skips defaults, element 4 is not written at
        // all.
        if (o.shouldEncodeElementDefault(desc, 4) || sourceType != SourceType.BOT)
            o.encodeSerializableElement(desc, 4, FileUpload.lazySerializers[4]!!.value as KSerializer<SourceType>, sourceType)
        o.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): FileUpload = decoder.run {
        val desc = descriptor
        val composite = beginStructure(desc)
        var uri: String? = null
        var name: String? = null
        var size: Long = 0L
        var mimeType: String? = null
        var sourceType: SourceType? = null
        // Bits 0x1 to 0x10 track elements 0 to 4. size keeps 0L if element 2 never arrives, and
        // only the mask tells that apart from a real zero.
        var seen: Int = 0
        var i = 1
        while (i != 0) {
            when (val index = composite.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> i = 0
                0 -> {
                    uri = composite.decodeStringElement(desc, 0)
                    seen = seen or 0x1
                }

                1 -> {
                    name = composite.decodeStringElement(desc, 1)
                    seen = seen or 0x2
                }

                2 -> {
                    size = composite.decodeLongElement(desc, 2)
                    seen = seen or 0x4
                }

                3 -> {
                    mimeType = composite.decodeStringElement(desc, 3)
                    seen = seen or 0x8
                }

                4 -> {
                    sourceType = composite.decodeSerializableElement(desc, 4, FileUpload.lazySerializers[4]!!.value as KSerializer<SourceType>, sourceType)
                    seen = seen or 0x10
                }

                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(desc)
        // No missing-field check runs here, unlike FileSerializer, so an absent uri reaches the
        // constructor as null with bit 0x1 clear in seen.
        FileUpload(seen, uri, name, size, mimeType, sourceType)
    }
}
