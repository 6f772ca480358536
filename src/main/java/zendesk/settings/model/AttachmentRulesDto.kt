package zendesk.settings.model

import kotlinx.serialization.Serializable

/**
 * Rules for the attachments a user may send.
 */
@Serializable
class AttachmentRulesDto
