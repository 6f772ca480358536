/*
 * Converts SettingsDto to and from a kotlinx structure of eleven elements with snake-case serial
 * names. Elements 0, 1, 2, 4 and 5 are required and the rest are optional. deserialize fills
 * locals in whatever order the decoder reports indexes, tracks each read index in a bit mask and
 * passes the mask with all values to SettingsDto's mask constructor. serialize always writes the
 * required elements; it writes an optional one only when the format encodes defaults or the value
 * is non-null or true. Element indexes, not property names, tie everything together.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package zendesk.settings.model

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.KSerializer

@Suppress("ObjectExtendsAny")
object SettingsDtoSerializer : GeneratedSerializer<SettingsDto> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("zendesk.android.settings.internal.model.SettingsDto", this, 11).apply {
            // Elements marked false must appear in the input. identifier is one of them even
            // though its value may be null.
            addElement("identifier", false)
            addElement("light_theme", false)
            addElement("dark_theme", false)
            // true marks an element as optional: elements 3 and 6 to 10 may be missing from the
            // input, and serialize may skip them.
            addElement("show_zendesk_logo", true)
            addElement("attachments_enabled", false)
            addElement("native_messaging", false)
            addElement("sunco_config", true)
            addElement("attachment_rules", true)
            addElement("end_session_enabled", true)
            addElement("reopen_conversation_disabled", true)
            addElement("conversation_transcript_enabled", true)
        }

    /**
     * Entries follow the descriptor's index order. Indexes 0, 3, 6 and 7 are wrapped in nullable,
     * so those elements accept an explicit null.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer().nullable,
            ThemeDto.serializer(),
            ThemeDto.serializer(),
            Boolean.serializer().nullable,
            Boolean.serializer(),
            NativeMessagingDto.serializer(),
            SuncoConfigDto.serializer().nullable,
            AttachmentRulesDto.serializer().nullable,
            Boolean.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
        )

    override fun deserialize(decoder: Decoder): SettingsDto =
        decoder.beginStructure(descriptor).run {
            // Bit i is set when element i is read. Input carrying just elements 0, 1, 2, 4 and 5
            // gives 1 + 2 + 4 + 16 + 32 = 55.
            var bitMask = 0
            var identifier: String? = null
            var lightTheme: ThemeDto? = null
            var darkTheme: ThemeDto? = null
            // Stays null both when element 3 is missing and when it is an explicit null; only bit
            // 3 of the mask tells these apart.
            var showZendeskLogo: Boolean? = null
            var attachmentsEnabled = false
            var nativeMessaging: NativeMessagingDto? = null
            var suncoConfig: SuncoConfigDto? = null
            var attachmentRules: AttachmentRulesDto? = null
            // Boolean locals start at false, and that value reaches the constructor with its mask
            // bit clear when the element is absent.
            var isEndSessionEnabled = false
            var isReopenConversationDisabled = false
            var isConversationTranscriptEnabled = false

            var doDecode = true
            while (doDecode) {
                // Indexes arrive in input order, not necessarily 0 to 10, and each one lands in
                // its own slot.
                when (val index = decodeElementIndex(descriptor)) {
                    -1 -> doDecode = false
                    0 -> {
                        identifier = decodeNullableSerializableElement(descriptor, 0, String.serializer(), identifier)
                        bitMask = bitMask or (1 shl 0)
                    }
                    1 -> {
                        lightTheme = decodeSerializableElement(descriptor, 1, ThemeDto.serializer(), lightTheme)
                        bitMask = bitMask or (1 shl 1)
                    }
                    2 -> {
                        darkTheme = decodeSerializableElement(descriptor, 2, ThemeDto.serializer(), darkTheme)
                        bitMask = bitMask or (1 shl 2)
                    }
                    3 -> {
                        showZendeskLogo = decodeNullableSerializableElement(descriptor, 3, Boolean.serializer(), showZendeskLogo)
                        bitMask = bitMask or (1 shl 3)
                    }
                    4 -> {
                        attachmentsEnabled = decodeBooleanElement(descriptor, 4)
                        bitMask = bitMask or (1 shl 4)
                    }
                    5 -> {
                        nativeMessaging = decodeSerializableElement(descriptor, 5, NativeMessagingDto.serializer(), nativeMessaging)
                        bitMask = bitMask or (1 shl 5)
                    }
                    6 -> {
                        suncoConfig = decodeNullableSerializableElement(descriptor, 6, SuncoConfigDto.serializer(), suncoConfig)
                        bitMask = bitMask or (1 shl 6)
                    }
                    7 -> {
                        attachmentRules = decodeNullableSerializableElement(descriptor, 7, AttachmentRulesDto.serializer(), attachmentRules)
                        bitMask = bitMask or (1 shl 7)
                    }
                    8 -> {
                        isEndSessionEnabled = decodeBooleanElement(descriptor, 8)
                        bitMask = bitMask or (1 shl 8)
                    }
                    9 -> {
                        isReopenConversationDisabled = decodeBooleanElement(descriptor, 9)
                        bitMask = bitMask or (1 shl 9)
                    }
                    10 -> {
                        isConversationTranscriptEnabled = decodeBooleanElement(descriptor, 10)
                        bitMask = bitMask or (1 shl 10)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
            endStructure(descriptor)

            // The mask goes first, ahead of the eleven values in descriptor order.
            SettingsDto(
                bitMask,
                identifier,
                lightTheme,
                darkTheme,
                showZendeskLogo,
                attachmentsEnabled,
                nativeMessaging,
                suncoConfig,
                attachmentRules,
                isEndSessionEnabled,
                isReopenConversationDisabled,
                isConversationTranscriptEnabled
            )
        }

    @Suppress("LongMethod", "CyclomaticComplexMethod")
    override fun serialize(
        encoder: Encoder,
        value: SettingsDto,
    ) {
        encoder
            .beginStructure(descriptor)
            .run {
                // Elements 0, 1, 2, 4 and 5 are always written; a null identifier is written as an
                // explicit null.
                encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.identifier)
                encodeSerializableElement(descriptor, 1, ThemeDto.serializer(), value.lightTheme)
                encodeSerializableElement(descriptor, 2, ThemeDto.serializer(), value.darkTheme)
                // An optional element is written when the format asks for defaults or the value is
                // non-null. Otherwise a null showZendeskLogo is left out of the output.
                if (shouldEncodeElementDefault(descriptor, 3) || value.showZendeskLogo != null) {
                    encodeNullableSerializableElement(descriptor, 3, Boolean.serializer(), value.showZendeskLogo)
                }
                encodeBooleanElement(descriptor, 4, value.isAttachmentsEnabled)
                encodeSerializableElement(descriptor, 5, NativeMessagingDto.serializer(), value.nativeMessagingDto)
                // Element 6 reads realSuncoConfig and element 7 reads realAttachmentRules; the
                // index ties them to sunco_config and attachment_rules.
                if (shouldEncodeElementDefault(descriptor, 6) || value.realSuncoConfig != null) {
                    encodeNullableSerializableElement(descriptor, 6, SuncoConfigDto.serializer(), value.realSuncoConfig)
                }
                if (shouldEncodeElementDefault(descriptor, 7) || value.realAttachmentRules != null) {
                    encodeNullableSerializableElement(descriptor, 7, AttachmentRulesDto.serializer(), value.realAttachmentRules)
                }
                // An optional flag is skipped when false unless the format encodes defaults, so a
                // true flag is always written.
                if (shouldEncodeElementDefault(descriptor, 8) || value.isEndSessionEnabled) {
                    encodeBooleanElement(descriptor, 8, value.isEndSessionEnabled)
                }
                // disableReopeningClosedTickets is written under element 9,
                // reopen_conversation_disabled. This is the same slot that deserialize fills as
                // isReopenConversationDisabled.
                if (shouldEncodeElementDefault(descriptor, 9) || value.disableReopeningClosedTickets) {
                    encodeBooleanElement(descriptor, 9, value.disableReopeningClosedTickets)
                }
                if (shouldEncodeElementDefault(descriptor, 10) || value.isConversationTranscriptEnabled) {
                    encodeBooleanElement(descriptor, 10, value.isConversationTranscriptEnabled)
                }

                // Closes the structure after all eleven slots have been considered, whether or not
                // each was written.
                endStructure(descriptor)
            }
    }
}
