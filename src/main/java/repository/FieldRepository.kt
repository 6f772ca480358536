package repository

import fields.FieldMapper
import zendesk.messaging.android.internal.validation.ConversationFieldService

/** The conversation fields: read from the service through [service], mapped by [mapper]. */
class FieldRepository(val mapper: FieldMapper, val service: ConversationFieldService)
