package screennavigation

import kotlinx.serialization.Serializable

/**
 * How a messaging screen was asked to navigate, as its launcher hands it on (JSON in the screen's arguments). The
 * callers read no field of it: they pass it along.
 */
@Serializable
class MessagingScreenNavigation
