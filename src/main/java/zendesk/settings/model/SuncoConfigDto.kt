package zendesk.settings.model

import kotlinx.serialization.Serializable

/**
 * Configuration of the conversations service.
 */
@Serializable
class SuncoConfigDto
