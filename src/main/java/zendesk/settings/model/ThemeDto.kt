package zendesk.settings.model

import kotlinx.serialization.Serializable

/**
 * Colours of the messaging screens in one theme.
 */
@Serializable
class ThemeDto
