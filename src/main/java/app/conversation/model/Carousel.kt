/*
 * Carousel message content: items, a source type defaulting to BOT and an input-blocking flag,
 * serialized by CarouselSerializer as "carousel".
 */
package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = CarouselSerializer::class)
@SerialName("carousel")
data class Carousel(
    val items: List<CarouselItem>,
    val sourceType: SourceType = SourceType.BOT,
    override val blockChatInput: Boolean? = false,
) : MessageContent(ContentType.CAROUSEL)
