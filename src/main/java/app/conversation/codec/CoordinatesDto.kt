package app.conversation.codec

import kotlinx.serialization.Serializable

/**
 * Coordinates of a location message.
 */
@Serializable
internal class CoordinatesDto
