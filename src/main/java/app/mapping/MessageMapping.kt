/*
 * Converts a chat-service message DTO into the kit's Message. toConversationDefault chooses a
 * local id and calls toConversation with no message timestamp. toConversation builds the Author
 * from the DTO's role, subroles, name and avatar, and marks the message as sent. It converts the
 * received time, picks the content by the DTO's type, and joins these into a Message. Actions go
 * through ActionMapper with the source's type, and form fields go through FieldMapper; entries
 * either mapper returns null for are dropped.
 */
package app.mapping

import app.conversation.codec.MessageDto
import app.conversation.model.Author
import app.conversation.model.AuthorRole
import app.conversation.model.Carousel
import app.conversation.model.CarouselItem
import app.conversation.model.CarouselItemSize
import app.conversation.model.File2
import app.conversation.model.FormContent
import app.conversation.model.FormResponseContent
import app.conversation.model.ImageMessage
import app.conversation.model.Message
import app.conversation.model.MessageContent
import app.conversation.model.MessageType
import app.conversation.model.Sent
import app.conversation.model.SourceType
import app.conversation.model.TextMessage
import app.conversation.model.Unsupported
import forms.FieldMapper
import java.util.Date
import mapping.ActionMapper

// The chat service's message DTO to the kit's Message, moved as it stands from app/support/AppUtils.kt
// (a merged class that can't compile). The model knows one source type, BOT.

internal fun toConversationDefault(dto: MessageDto): Message {
    val source = dto.source
    // A DTO with no source, or a source with no local id, uses its own id as the local id, so
    // every mapped message has one.
    val localId = source?.localId ?: dto.id
    return toConversation(dto, null, localId)
}

/**
 * messageTimestamp is passed through as the Message's timestamp, and toConversationDefault always
 * passes null; localId is the id the caller has already chosen.
 */
internal fun toConversation(dto: MessageDto, messageTimestamp: Date?, localId: String): Message {
    val source = dto.source
    val id = dto.id
    val authorId = dto.authorId
    // An unknown or missing role becomes USER rather than failing the whole message.
    val authorType = AuthorRole.entries.firstOrNull { it.value == dto.role } ?: AuthorRole.USER
    // Missing subroles become an empty list and a missing name becomes an empty string, but a
    // missing avatar URL stays null.
    val tags = dto.subroles ?: emptyList()
    val displayName = dto.name ?: ""
    val avatarUrl = dto.avatarUrl

    val conversationAuthor = Author(
        authorId,
        authorType,
        tags,
        displayName,
        avatarUrl
    )

    // Every message built here gets a Sent status, whatever its content type.
    val status = Sent()
    // The received value is in seconds; Date needs milliseconds, so 1700 becomes 1700000
    // ms. The raw value is also passed to Message unchanged.
    val receivedDate = Date(dto.received.toLong() * 1000L)
    val fields = dto.fields
    val blockChatInput = dto.blockChatInput
    val altText = dto.altText
    val actions = dto.actions
    val mediaSize = dto.mediaSize
    val mediaType = dto.mediaType
    val mediaUrl = dto.mediaUrl
    val text = dto.text
    // Any unknown type maps to UNSUPPORTED, and every type without its own branch falls
    // through to the else branch below.
    val content: MessageContent = when (MessageType.entries.firstOrNull { it.value == dto.type }
        ?: MessageType.UNSUPPORTED) {
        MessageType.TEXT -> {
            // A missing text becomes an empty string. Each action is mapped with the source's
            // type, or with an empty string when the DTO has no source.
            TextMessage(
                text ?: "",
                (actions ?: emptyList()).mapNotNull { action ->
                    ActionMapper.toAction(action, source?.type ?: "")
                },
                dto.htmlText,
                SourceType.BOT,
                dto.blockChatInput
            )
        }

        MessageType.FILE -> {
            File2(
                text ?: "",
                altText ?: "",
                mediaUrl ?: "",
                mediaType ?: "",
                mediaSize ?: 0L,
                dto.attachmentId,
                SourceType.BOT,
                dto.blockChatInput
            )
        }

        MessageType.FORM -> {
            // The form is keyed by the message's own id. With no fields it still becomes a form,
            // just an empty one.
            FormContent(
                dto.id,
                (fields ?: emptyList()).mapNotNull { field ->
                    FieldMapper.toField(field)
                },
                blockChatInput
            )
        }

        MessageType.FORM_RESPONSE -> {
            // A response that quotes no message gets an empty quoted id, not null.
            FormResponseContent(
                dto.quotedMessageId ?: "",
                (fields ?: emptyList()).mapNotNull { field ->
                    FieldMapper.toField(field)
                }
            )
        }

        MessageType.CAROUSEL -> {
            // Only the size "large" gives LARGE; any other value gives COMPACT. Missing items give
            // an empty carousel.
            Carousel(
                (dto.items ?: emptyList()).map { item ->
                    CarouselItem(
                        item.id,
                        item.title,
                        item.actions.mapNotNull { action ->
                            ActionMapper.toAction(action, source?.type ?: "")
                        },
                        if (item.size == "large") CarouselItemSize.LARGE else CarouselItemSize.COMPACT,
                        item.metadata,
                        item.mediaUrl,
                        item.mediaType
                    )
                },
                SourceType.BOT,
                blockChatInput
            )
        }

        MessageType.IMAGE -> {
            // Missing text, URL, media type and alt text become empty strings, and a missing media
            // size becomes 0.
            ImageMessage(
                text ?: "",
                mediaUrl ?: "",
                null,
                mediaType ?: "",
                mediaSize ?: 0L,
                (actions ?: emptyList()).mapNotNull { action ->
                    ActionMapper.toAction(action, source?.type ?: "")
                },
                dto.attachmentId,
                dto.htmlText,
                altText ?: "",
                SourceType.BOT,
                dto.blockChatInput
            )
        }

        else -> {
            val textFallback = dto.textFallback
            // A blank fallback text still counts as unsupported, so an empty text bubble
            // is never shown.
            if (textFallback.isNullOrBlank()) {
                Unsupported()
            } else {
                TextMessage(
                    text = textFallback,
                    htmlText = dto.htmlText,
                    sourceType = SourceType.BOT,
                    blockChatInput = dto.blockChatInput
                )
            }
        }
    }

    val metadata = dto.metadata ?: emptyMap()
    // With no source, the Message's source id is an empty string.
    val sourceId = source?.id ?: ""
    val payload = dto.payload

    return Message(
        id,
        conversationAuthor,
        status,
        messageTimestamp,
        receivedDate,
        dto.received,
        content,
        metadata,
        sourceId,
        localId,
        payload
    )
}
