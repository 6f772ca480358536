/*
 * Converts File2 to and from a structured encoding through an eight-element class descriptor named
 * "file", whose element positions drive every encode and decode call. serialize writes the six
 * required elements in order, and writes sourceType and blockChatInput only when they differ from
 * their defaults or the format asks for defaults. deserialize reads elements in whatever order the
 * decoder yields them and records each one in a bit mask. It rejects input that lacks any of the
 * first six elements, and fills the two optional ones with BOT and false when they are absent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.conversation.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object FileSerializer : GeneratedSerializer<File2> {
    /**
     * Element order fixes the indices 0 to 7 used below and in childSerializers, so inserting or
     * reordering an element shifts every index. Only sourceType and blockChatInput are marked
     * optional.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("file") {
            element("text", String.serializer().descriptor)
            element("altText", String.serializer().descriptor)
            element("mediaUrl", String.serializer().descriptor)
            element("mediaType", String.serializer().descriptor)
            element("mediaSize", Long.serializer().descriptor)
            element("attachmentId", String.serializer().nullable.descriptor)
            element("sourceType", File2.lazySerializers[6]!!.value.descriptor, isOptional = true)
            element("blockChatInput", Boolean.serializer().nullable.descriptor, isOptional = true)
        }

    /**
     * Lists one serializer per descriptor element in the same order; attachmentId and
     * blockChatInput use nullable variants.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(), String.serializer(), String.serializer(), String.serializer(),
        Long.serializer(), String.serializer().nullable, File2.lazySerializers[6]!!.value, Boolean.serializer().nullable
    )

    override fun serialize(encoder: Encoder, value: File2) {
        val desc = descriptor
        val o = encoder.beginStructure(desc)
        o.encodeStringElement(desc, 0, value.text)
        o.encodeStringElement(desc, 1, value.altText)
        o.encodeStringElement(desc, 2, value.mediaUrl)
        o.encodeStringElement(desc, 3, value.mediaType)
        o.encodeLongElement(desc, 4, value.mediaSize)
        o.encodeNullableSerializableElement(desc, 5, String.serializer(), value.attachmentId)
        // Skipped when sourceType is BOT unless the format requests defaults, so a BOT file
        // usually carries no sourceType key.
        if (o.shouldEncodeElementDefault(desc, 6) || value.sourceType != SourceType.BOT)
            o.encodeSerializableElement(desc, 6, File2.lazySerializers[6]!!.value as KSerializer<SourceType>, value.sourceType)
        // A null blockChatInput differs from the false default, so null is written; only false is
        // left out.
        if (o.shouldEncodeElementDefault(desc, 7) || value.blockChatInput != false)
            o.encodeNullableSerializableElement(desc, 7, Boolean.serializer(), value.blockChatInput)
        o.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): File2 = decoder.run {
        val desc = descriptor
        val composite = beginStructure(desc)
        var text: String? = null
        var altText: String? = null
        var mediaUrl: String? = null
        var mediaType: String? = null
        var mediaSize: Long = 0L
        var attachmentId: String? = null
        var sourceType: SourceType? = null
        var blockChatInput: Boolean? = null
        // Bit n is set once element n is read, for example 0x20 for attachmentId. mediaSize starts
        // at 0L only as a placeholder and still counts as missing until bit 0x10 is set.
        var seen: Int = 0
        var i = 1
        while (i != 0) {
            // An index beyond 7 raises UnknownFieldException, and a repeated element overwrites
            // the earlier value.
            when (val index = composite.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> i = 0
                0 -> {
                    text = composite.decodeStringElement(desc, 0)
                    seen = seen or 0x1
                }

                1 -> {
                    altText = composite.decodeStringElement(desc, 1)
                    seen = seen or 0x2
                }

                2 -> {
                    mediaUrl = composite.decodeStringElement(desc, 2)
                    seen = seen or 0x4
                }

                3 -> {
                    mediaType = composite.decodeStringElement(desc, 3)
                    seen = seen or 0x8
                }

                4 -> {
                    mediaSize = composite.decodeLongElement(desc, 4)
                    seen = seen or 0x10
                }

                5 -> {
                    attachmentId = composite.decodeNullableSerializableElement(desc, 5, String.serializer(), attachmentId)
                    seen = seen or 0x20
                }

                6 -> {
                    sourceType = composite.decodeSerializableElement(desc, 6, File2.lazySerializers[6]!!.value as KSerializer<SourceType>, sourceType)
                    seen = seen or 0x40
                }

                7 -> {
                    blockChatInput = composite.decodeNullableSerializableElement(desc, 7, Boolean.serializer(), blockChatInput)
                    seen = seen or 0x80
                }

                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(desc)
        // The first six elements are required; sourceType and blockChatInput fall back to their defaults
        if (0x3f != (seen and 0x3f)) {
            // Example: input without mediaUrl leaves seen at 0x3b, and 0x3b and 0x3f is 0x3b
            // rather than 0x3f, so this throws, reporting the elements whose bits are clear in
            // 0x3f.
            throwMissingFieldException(seen, 0x3f, desc)
        }
        // The !! assertions rely on the mask check above. An optional bit left clear yields BOT or
        // false, while a blockChatInput decoded as null stays null.
        File2(
            text!!, altText!!, mediaUrl!!, mediaType!!, mediaSize, attachmentId,
            if ((seen and 0x40) == 0) SourceType.BOT else sourceType!!,
            if ((seen and 0x80) == 0) false else blockChatInput,
        )
    }
}
