/*
 * Holds the messaging settings decoded through SettingsDtoSerializer, which calls the second
 * constructor with a bitmask of the fields it found. The bits follow declaration order, from bit
 * 0x1 for identifier up to 0x400 for isConversationTranscriptEnabled. For an optional field whose
 * bit is cleared, the passed value is replaced by the field's default, null or false.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package zendesk.settings.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Settings of the messaging integration, as the settings endpoint returns them.
 */
@Serializable(with = SettingsDtoSerializer::class)
data class SettingsDto(
    val identifier: String?,
    val lightTheme: ThemeDto,
    val darkTheme: ThemeDto,
    val showZendeskLogo: Boolean? = null,
    val isAttachmentsEnabled: Boolean,
    val nativeMessagingDto: NativeMessagingDto,
    val realSuncoConfig: SuncoConfigDto? = null,
    val realAttachmentRules: AttachmentRulesDto? = null,
    val isEndSessionEnabled: Boolean = false,
    val disableReopeningClosedTickets: Boolean = false,
    val isConversationTranscriptEnabled: Boolean = false,
) {
    /** Deserialization constructor; the bits of [seen] mark the fields that were present. */
    constructor(
        seen: Int,
        identifier: String?,
        lightTheme: ThemeDto?,
        darkTheme: ThemeDto?,
        showZendeskLogo: Boolean?,
        isAttachmentsEnabled: Boolean,
        nativeMessagingDto: NativeMessagingDto?,
        realSuncoConfig: SuncoConfigDto?,
        realAttachmentRules: AttachmentRulesDto?,
        isEndSessionEnabled: Boolean,
        disableReopeningClosedTickets: Boolean,
        isConversationTranscriptEnabled: Boolean,
    ) : this(
        identifier.also {
            // identifier, both themes, attachments_enabled and native_messaging are required
            if (0x37 != (seen and 0x37)) {
                // The check runs first, while the first argument is evaluated, and before the
                // non-null assertions below. For example, seen 0x1F lacks 0x20 (native messaging):
                // 0x1F and 0x37 is 0x17, not 0x37, so this throws instead of reaching
                // `nativeMessagingDto!!`.
                throwMissingFieldException(seen, 0x37, SettingsDtoSerializer.descriptor)
            }
        },
        lightTheme!!,
        darkTheme!!,
        if ((seen and 0x8) == 0) null else showZendeskLogo,
        isAttachmentsEnabled,
        nativeMessagingDto!!,
        if ((seen and 0x40) == 0) null else realSuncoConfig,
        if ((seen and 0x80) == 0) null else realAttachmentRules,
        if ((seen and 0x100) == 0) false else isEndSessionEnabled,
        if ((seen and 0x200) == 0) false else disableReopeningClosedTickets,
        if ((seen and 0x400) == 0) false else isConversationTranscriptEnabled,
    )
}
