package app.conversation.model

import kotlinx.serialization.Serializable

/** One card of a carousel: its title, actions and media. */
@Serializable
data class CarouselItem(
    val id: String,
    val title: String,
    val actions: List<MessageAction>,
    val size: CarouselItemSize,
    val metadata: Map<String, String>?,
    val mediaUrl: String?,
    val mediaType: String?,
)

/** How large a carousel card is shown. */
@Serializable
enum class CarouselItemSize {
    COMPACT,
    LARGE,
}
