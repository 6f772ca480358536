package zendesk.settings.model

import kotlinx.serialization.Serializable

/**
 * The brand the messaging integration belongs to.
 */
@Serializable
class BrandDto
