package zendesk.settings.model

import kotlinx.serialization.Serializable

/**
 * The brand the messaging integration belongs to.
 */
@Serializable
data class BrandDto(val name: String? = null)
