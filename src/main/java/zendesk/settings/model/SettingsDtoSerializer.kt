package zendesk.settings.model

import builtins.BooleanValueSerializer
import builtins.GeneratedDescriptor
import builtins.StringValueSerializer
import builtins.StructSerializer
import com.bumptech.glide.d_2
import decoding.ValueDecoder
import descriptors.TypeDescriptor
import encoding.ValueEncoder
import serialization.UnknownFieldIndexException
import serialization.ValueSerializer

@Suppress("ObjectExtendsAny")
object SettingsDtoSerializer : StructSerializer<SettingsDto> {
    /**
     * Eleven elements in index order; true marks the optional ones. Wire names are snake_case and
     * differ from the property names used in serialize.
     */
    override val descriptor: TypeDescriptor =
        GeneratedDescriptor("zendesk.android.settings.internal.model.SettingsDto", this, 11).apply {
            addElement("identifier", false)
            addElement("light_theme", false)
            addElement("dark_theme", false)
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
     * Must list one serializer per descriptor index, in the same order.
     */
    override fun childSerializers(): Array<ValueSerializer<*>> =
        arrayOf(
            d_2.r(StringValueSerializer),
            ThemeDtoSerializer,
            ThemeDtoSerializer,
            d_2.r(BooleanValueSerializer),
            BooleanValueSerializer,
            NativeMessagingDtoSerializer,
            d_2.r(SuncoConfigDtoSerializer),
            d_2.r(AttachmentRulesDtoSerializer),
            BooleanValueSerializer,
            BooleanValueSerializer,
            BooleanValueSerializer,
        )

    override fun deserialize(decoder: ValueDecoder): SettingsDto =
        decoder.beginStructure(descriptor).run {
            // Bit i is set when element i was read, e.g. identifier, both themes,
            // attachments_enabled and native_messaging give 0x37.
            var bitMask = 0
            var identifier: String? = null
            var lightTheme: ThemeDto? = null
            var darkTheme: ThemeDto? = null
            // Absent and explicit null both leave null here; only bitMask tells them apart.
            var showZendeskLogo: Boolean? = null
            var attachmentsEnabled = false
            var nativeMessaging: NativeMessagingDto? = null
            var suncoConfig: SuncoConfigDto? = null
            var attachmentRules: AttachmentRulesDto? = null
            // An absent boolean stays false, which matches serialize skipping false for these
            // optional fields.
            var isEndSessionEnabled = false
            var isReopenConversationDisabled = false
            var isConversationTranscriptEnabled = false

            var doDecode = true
            while (doDecode) {
                when (val index = decodeElementIndex(descriptor)) {
                    -1 -> doDecode = false
                    0 -> {
                        identifier = decodeNullableSerializableElement(descriptor, 0, StringValueSerializer, identifier)
                        bitMask = bitMask or (1 shl 0)
                    }
                    1 -> {
                        lightTheme = decodeSerializableElement(descriptor, 1, ThemeDtoSerializer, lightTheme)
                        bitMask = bitMask or (1 shl 1)
                    }
                    2 -> {
                        darkTheme = decodeSerializableElement(descriptor, 2, ThemeDtoSerializer, darkTheme)
                        bitMask = bitMask or (1 shl 2)
                    }
                    3 -> {
                        showZendeskLogo = decodeNullableSerializableElement(descriptor, 3, BooleanValueSerializer, showZendeskLogo)
                        bitMask = bitMask or (1 shl 3)
                    }
                    4 -> {
                        attachmentsEnabled = decodeBooleanElement(descriptor, 4)
                        bitMask = bitMask or (1 shl 4)
                    }
                    5 -> {
                        nativeMessaging = decodeSerializableElement(descriptor, 5, NativeMessagingDtoSerializer, nativeMessaging)
                        bitMask = bitMask or (1 shl 5)
                    }
                    6 -> {
                        suncoConfig = decodeNullableSerializableElement(descriptor, 6, SuncoConfigDtoSerializer, suncoConfig)
                        bitMask = bitMask or (1 shl 6)
                    }
                    7 -> {
                        attachmentRules = decodeNullableSerializableElement(descriptor, 7, AttachmentRulesDtoSerializer, attachmentRules)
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
                    else -> throw UnknownFieldIndexException(index)
                }
            }
            endStructure(descriptor)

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
        encoder: ValueEncoder,
        value: SettingsDto,
    ) {
        // Writes follow descriptor index order, 0 through 10.
        encoder
            .beginStructure(descriptor)
            .run {
                // identifier is required, so it is written even when null.
                encodeNullableSerializableElement(descriptor, 0, StringValueSerializer, value.identifier)
                encodeSerializableElement(descriptor, 1, ThemeDtoSerializer, value.lightTheme)
                encodeSerializableElement(descriptor, 2, ThemeDtoSerializer, value.darkTheme)
                // Optional elements are skipped when null or false unless the encoder asks for
                // defaults.
                if (shouldEncodeElementDefault(descriptor) || value.showZendeskLogo != null) {
                    encodeNullableSerializableElement(descriptor, 3, BooleanValueSerializer, value.showZendeskLogo)
                }
                // Required elements 1, 2, 4 and 5 are always written.
                encodeBooleanElement(descriptor, 4, value.isAttachmentsEnabled)
                encodeSerializableElement(descriptor, 5, NativeMessagingDtoSerializer, value.nativeMessagingDto)
                if (shouldEncodeElementDefault(descriptor) || value.realSuncoConfig != null) {
                    encodeNullableSerializableElement(descriptor, 6, SuncoConfigDtoSerializer, value.realSuncoConfig)
                }
                if (shouldEncodeElementDefault(descriptor) || value.realAttachmentRules != null) {
                    encodeNullableSerializableElement(descriptor, 7, AttachmentRulesDtoSerializer, value.realAttachmentRules)
                }
                // A false value is omitted; decoding the omission yields false again.
                if (shouldEncodeElementDefault(descriptor) || value.isEndSessionEnabled) {
                    encodeBooleanElement(descriptor, 8, value.isEndSessionEnabled)
                }
                if (shouldEncodeElementDefault(descriptor) || value.disableReopeningClosedTickets) {
                    // disableReopeningClosedTickets goes out under reopen_conversation_disabled at
                    // index 9.
                    encodeBooleanElement(descriptor, 9, value.disableReopeningClosedTickets)
                }
                if (shouldEncodeElementDefault(descriptor) || value.isConversationTranscriptEnabled) {
                    encodeBooleanElement(descriptor, 10, value.isConversationTranscriptEnabled)
                }

                endStructure(descriptor)
            }
    }
}
