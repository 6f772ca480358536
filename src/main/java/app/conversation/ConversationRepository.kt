/*
 * Wraps the remote API for conversations, messages, users and file uploads, turning call arguments
 * into request DTOs and responses into model objects. Every network call goes through
 * apiClientHolder, with its url added to the request. The methods that post data first build
 * client info with buildRequestInfo. Results are then mapped through ComposeChatUtils, UserMapper
 * or the mapping functions. No data is kept between calls beyond the injected collaborators and
 * one JwtDecoder. syncConversation also depends on the realtime client: it suspends until that
 * client reports CONNECTED_REALTIME, then uploads, then fetches the stored message.
 */
package app.conversation

import app.action.ConversationRequestBuilder
import app.api.ApiClientHolder
import app.auth.AuthenticationType
import app.chat.ui.ComposeChatUtils
import app.conversation.codec.ActivityDataDto
import app.conversation.codec.ActivityDataRequestDto
import app.conversation.codec.ConversationStartType
import app.conversation.codec.CreateConversationRequestDto
import app.conversation.codec.FormResponse
import app.conversation.codec.ImageContentDto
import app.conversation.codec.MessageContentRequestBody
import app.conversation.codec.MessageMetadataDto
import app.conversation.codec.MessageRequestInfo
import app.conversation.codec.Select as SelectContent
import app.conversation.codec.SendFieldSelectDto
import app.conversation.codec.SendMessageRequest
import app.conversation.codec.SyncMessageRequest
import app.conversation.codec.Text as TextContent
import app.conversation.codec.TextMessageDto
import app.conversation.codec.UserPropertiesRequest
import app.conversation.model.AuthorRole
import app.conversation.model.Conversation
import app.conversation.model.ConversationConfig2
import app.conversation.model.ConversationType
import app.conversation.model.ConversationsPagination
import app.conversation.model.ConversationWithMessages
import app.conversation.model.Email
import app.conversation.model.FileUpload
import app.conversation.model.FormResponseContent
import app.conversation.model.JwtAuth
import app.conversation.model.Message
import app.conversation.model.MessagesPage
import app.conversation.model.Select
import app.conversation.model.Sent
import app.conversation.model.Text
import app.conversation.model.TextMessage
import coroutine.resume.JwtDecoder
import app.faye.RealtimeClient
import app.login.LoginRequest
import app.mapping.toConversation
import app.mapping.toConversationDefault
import app.result.unwrap
import app.settings.ClientSettings
import app.user.UserMapper
import chat.events.ConnectionStatus
import java.io.IOException
import java.util.Date
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.takeWhile

/**
 * Each public method is a suspend function that makes one API request, except logout and
 * syncConversation, which also use the realtime client, so callers must run them inside a
 * coroutine.
 */
internal class ConversationRepository(
    private val settings: ClientSettings,
    private val config: ConversationConfig2,
    private val fayeClient: RealtimeClient,
    private val apiClientHolder: ApiClientHolder,
    private val requestInfoFactory: ConversationRequestBuilder,
) {
    /** Parses session tokens to read the user id sent with login requests. */
    private val conversationCache = JwtDecoder()

    /**
     * The first argument always comes from settings.appId; the two parameters are forwarded
     * unchanged, and callers pass different values in these positions, such as type and url in
     * uploadAsset.
     */
    fun buildRequestInfo(appId: String, sessionToken: String) =
        requestInfoFactory.buildRequest(settings.appId, appId, sessionToken)

    /** Starts a conversation; a non-empty [signedCampaignData] marks it as proactive. */
    @Suppress("LongParameterList")
    suspend fun startConversation(
        token: String,
        type: ConversationType,
        signedCampaignData: String?,
        properties: Map<String, Any>,
        appId: String,
        appUserId: String,
        url: String
    ): Conversation {
        // Example: null or "" gives CONVERSATION_START, while "abc" gives PROACTIVE.
        val intent = when {
            signedCampaignData.isNullOrEmpty() -> ConversationStartType.CONVERSATION_START
            else -> ConversationStartType.PROACTIVE
        }
        // The client info is built from appId and appUserId, and properties travel as the
        // conversation metadata.
        val request = CreateConversationRequestDto(
            type = type,
            intent = intent,
            client = buildRequestInfo(appId, appUserId),
            signedCampaignData = signedCampaignData,
            metadata = properties,
        )
        // The request carries the token, the holder's url and its platform.
        val response = apiClientHolder.api.createConversation(token, apiClientHolder.url, apiClientHolder.platform, request)
        // The response is mapped with url and then normalized, the same two steps used by
        // updateConversationStatus, updateUser and updateConversationMetadata.
        return ComposeChatUtils.normalizeConversation(ComposeChatUtils.conversationFromResponse(response, url))
    }

    /**
     * Loads the app user record and maps it with the configured app id and authorId into a
     * ConversationWithMessages.
     */
    suspend fun fetchConversation(token: String, authorId: AuthenticationType): ConversationWithMessages {
        val response = apiClientHolder.api.getAppUser(token, apiClientHolder.url, apiClientHolder.platform)
        return UserMapper.toUser(response, config.app.id, authorId)
    }

    suspend fun updateConversationStatus(
        sessionToken: String,
        region: String,
        url: String
    ): Conversation {
        // region goes in the third slot, where other calls pass the holder's platform.
        val response = apiClientHolder.api.getConversation(sessionToken, apiClientHolder.url, region)
        return ComposeChatUtils.normalizeConversation(ComposeChatUtils.conversationFromResponse(response, url))
    }

    suspend fun fetchConversations(
        token: String,
        type: String,
        pageNum: Int
    ): ConversationsPagination {
        // Fetches one page per call; pageNum is forwarded as given.
        val response = apiClientHolder.api.getConversations(token, apiClientHolder.url, type, pageNum)
        // Each DTO is mapped with the requested type, then normalized, keeping the server's order;
        // hasMore tells callers whether to ask for the next pageNum.
        return ConversationsPagination(
            conversations = response.conversations.map { dto ->
                ComposeChatUtils.normalizeConversation(
                    ComposeChatUtils.conversationFromDto(dto, type),
                )
            },
            hasMore = response.paging.hasMore,
        )
    }

    /** Ends the session of the user [userId] on the service. */
    suspend fun logout(token: String, userId: String) = apiClientHolder.api.logout(token, apiClientHolder.url, userId)

    /**
     * pageNum is a Double here, unlike the Int used by fetchConversations.
     */
    suspend fun fetchMessagesPage(token: String, type: String, pageNum: Double): MessagesPage {
        val response = apiClientHolder.api.getMessages(token, apiClientHolder.url, type, pageNum)
        // Both hasPrevious and hasNext are copied, so callers can page in either direction.
        return MessagesPage(
            messages = response.messages.map { m -> toConversationDefault(m) },
            hasPrevious = response.hasPrevious,
            hasNext = response.hasNext,
        )
    }

    /** Logs the user in with the JWT in [sessionToken]. */
    @Suppress("LongParameterList", "CyclomaticComplexMethod")
    suspend fun uploadAsset(
        sessionToken: String,
        type: String,
        asset: String,
        url: String,
        filename: String?
    ): ConversationWithMessages {
        val requestInfo = buildRequestInfo(type, url)
        // The externalId from the parsed token becomes the recipientId of the request.
        val jwt = conversationCache.parseJwt(sessionToken).unwrap()
        // A null filename sends both file fields as null; any non-null value fills both.
        val payload = when (filename) {
            null -> LoginRequest(
                client = requestInfo,
                recipientId = jwt.externalId,
                filename = null,
                fileContentType = null,
            )
            else -> LoginRequest(
                client = requestInfo,
                recipientId = jwt.externalId,
                filename = asset,
                fileContentType = filename,
            )
        }
        // The session token is sent as a Bearer credential, and the same token is wrapped in
        // JwtAuth when mapping the response.
        val response = apiClientHolder.api.loginUser(apiClientHolder.url, "Bearer $sessionToken", payload)
        return UserMapper.toUser(response, config.app.id, JwtAuth(sessionToken))
    }

    @Suppress("LongParameterList")
    suspend fun updateUser(
        token: String,
        type: String,
        id: String,
        url: String,
        name: String,
        sessionToken: String
    ): Conversation {
        // url becomes the recipient; parentMessageId is null, so the activity is not linked to a
        // message.
        val info = MessageRequestInfo(
            client = buildRequestInfo(name, sessionToken),
            recipientId = url,
            role = AuthorRole.USER.value,
            parentMessageId = null,
        )
        // id is wrapped in ActivityDataDto, and the response is mapped with url like the other
        // conversation calls.
        return apiClientHolder.api
            .postActivity(token, apiClientHolder.url, type, ActivityDataRequestDto(info, ActivityDataDto(id)))
            .let { response ->
                ComposeChatUtils.normalizeConversation(ComposeChatUtils.conversationFromResponse(response, url))
            }
    }

    /** Sends a text or form message; other content types are rejected. */
    @Suppress("LongParameterList", "CyclomaticComplexMethod")
    suspend fun sendMessage(
        token: String,
        conversationId: String,
        timestamp: Date,
        body: String,
        msg: Message,
        id: String,
        sessionToken: String,
        url: String,
    ): Message {
        // msg.localId is sent as parentMessageId, tying the server message to the local one.
        val info = MessageRequestInfo(
            client = buildRequestInfo(sessionToken, url),
            recipientId = id,
            role = AuthorRole.USER.value,
            parentMessageId = msg.localId,
        )
        val recipientAuthor = msg.author
        // The content role comes from the message author, while info always uses USER. Form fields
        // map Text to TextContent, Email to ImageContentDto and Select to SelectContent, with each
        // option's id sent as its name.
        val updatePayload: MessageContentRequestBody = when (val content = msg.content) {
            is TextMessage -> TextMessageDto(
                role = recipientAuthor.role.value,
                payload = msg.payload,
                text = content.text,
                metadata = msg.metadata,
            )
            is FormResponseContent -> FormResponse(
                role = recipientAuthor.role.value,
                metadata = msg.metadata,
                payload = msg.payload,
                fields = content.fields.map { entry ->
                    when (entry) {
                        is Text -> TextContent(
                            id = entry.id,
                            name = entry.name,
                            label = entry.label,
                            text = entry.text,
                        )
                        is Email -> ImageContentDto(
                            id = entry.id,
                            name = entry.name,
                            label = entry.label,
                            email = entry.email,
                        )
                        is Select -> SelectContent(
                            id = entry.id,
                            name = entry.name,
                            label = entry.label,
                            select = entry.options.map { option ->
                                SendFieldSelectDto(name = option.id, label = option.label)
                            },
                        )
                    }
                },
                quotedMessageId = content.quotedMessageId,
            )
            else -> throw IllegalArgumentException(
                "Message with the ${content.type} content type cannot be sent by this SDK"
            )
        }
        // The request wraps the client info and the converted content for conversationId.
        val response = apiClientHolder.api.sendMessage(
            token,
            apiClientHolder.url,
            conversationId,
            SendMessageRequest(info, message = updatePayload),
        )
        // first() throws NoSuchElementException if the response carries no messages.
        val received = response.messages.first()
        // timestamp and body go to the mapper, and the status is forced to Sent whatever the
        // mapper produced.
        return toConversation(received, timestamp, body).copy(status = Sent())
    }

    suspend fun updateConversationMetadata(
        sessionToken: String,
        id: String,
        url: String,
        conversationId: String,
        metadata: Map<String, String>,
        recipientId: String
    ): Conversation {
        // Only the client info and the metadata map are sent; recipientId is used later, for
        // mapping.
        val info = UserPropertiesRequest(
            client = buildRequestInfo(sessionToken, id),
            metadata = metadata,
        )
        // url is passed in the first slot, and conversationId selects the conversation to update.
        val response = apiClientHolder.api.updateConversation(
            url,
            apiClientHolder.url,
            conversationId,
            info,
        )
        // recipientId, not url, is handed to the response mapping here.
        return ComposeChatUtils.normalizeConversation(ComposeChatUtils.conversationFromResponse(response, recipientId))
    }

    /**
     * Waits for the realtime connection, uploads the file message and loads the stored message.
     * If loading fails, [originalMessage] is returned with the id from the upload response.
     */
    @Suppress("LongParameterList")
    @Throws(IOException::class)
    suspend fun syncConversation(
        token: String,
        headIndex: String,
        url: String,
        timestamp: Date,
        sessionToken: String,
        refreshToken: String,
        compressAndGetFile: String,
        fileUpload: FileUpload,
        originalMessage: Message,
    ): Message {
        // check to see if alr connected
        if (fayeClient.connectionState.value != ConnectionStatus.CONNECTED_REALTIME) {
            // takeWhile ends the flow at the first CONNECTED_REALTIME value, so collect suspends
            // until then; if that state never arrives, the call stays suspended until cancelled.
            fayeClient.connectionState
                .takeWhile { it != ConnectionStatus.CONNECTED_REALTIME }
                .collect()
        }
        // sessionToken serves as parentMessageId here, then as the idempotency token and the
        // returned localId, tying all three together.
        val info = MessageRequestInfo(
            client = buildRequestInfo(refreshToken, compressAndGetFile),
            recipientId = url,
            role = AuthorRole.USER.value,
            parentMessageId = sessionToken,
        )
        // Size, MIME type and name come from fileUpload.
        val metadata = MessageMetadataDto(
            size = fileUpload.size,
            idempotencyToken = sessionToken,
            mimeType = fileUpload.mimeType,
            fileName = fileUpload.name,
        )

        // The upload sits outside the try, so its exceptions, including the declared IOException,
        // reach the caller.
        val uploadResponse = apiClientHolder.uploadAttachment(
            token,
            headIndex,
            SyncMessageRequest(info, fileUpload, metadata)
        )
        // Once the upload has succeeded, a failure to load the stored message is not treated as a
        // failed send.
        return try {
            // The message stored under the upload's id is fetched; its sent time becomes timestamp
            // and its localId becomes sessionToken.
            val messages = fayeClient.fetchAuthToken(uploadResponse.messageId)
            messages.copy(sent = timestamp, localId = sessionToken)
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not swallowed by the fallback below.
            throw e
        } catch (e: UnsupportedOperationException) {
            // UnsupportedOperationException is rethrown to the caller as well.
            throw e
        } catch (e: Exception) {
            // Any other failure returns the original message carrying the server id from the
            // upload.
            originalMessage.copy(id = uploadResponse.messageId)
        }
    }
}
