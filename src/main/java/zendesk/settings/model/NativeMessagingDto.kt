/*
 * Holds native messaging settings in which only enabled has no default. The secondary constructor
 * rebuilds an instance from a decoded field mask and rejects input that never set enabled.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package zendesk.settings.model

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.Serializable

@Serializable
data class NativeMessagingDto(
    val integrationId: String? = null,
    val platform: String? = null,
    val enabled: Boolean,
    val brand: BrandDto? = null,
    val title: String? = null,
    val description: String? = null,
    val logoUrl: String? = null,
) {
    /** Deserialization constructor; the bits of [seen] mark the fields that were present. */
    constructor(
        seen: Int,
        integrationId: String?,
        platform: String?,
        enabled: Boolean,
        brand: BrandDto?,
        title: String?,
        description: String?,
        logoUrl: String?,
    ) : this(
        if ((seen and 1) == 0) null else integrationId,
        if ((seen and 2) == 0) null else platform,
        enabled,
        if ((seen and 8) == 0) null else brand,
        if ((seen and 0x10) == 0) null else title,
        if ((seen and 0x20) == 0) null else description,
        if ((seen and 0x40) == 0) null else logoUrl,
    ) {
        // "enabled" is the only required field
        if (4 != (seen and 4)) {
            // Bit 4 is enabled's mask bit. With seen = 0x03 it is missing, so this throws with the
            // class descriptor. With seen = 0x05, integrationId and enabled are kept and every
            // other optional field is nulled.
            throwMissingFieldException(seen, 4, serializer().descriptor)
        }
    }

    companion object
}
