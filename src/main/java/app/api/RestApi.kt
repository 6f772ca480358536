/*
 * Declares the chat service's calls as suspend Retrofit methods: each method's annotations give
 * the HTTP verb and path, its path parameters fill the path's placeholders, any body DTO is sent
 * as the request and the reply is decoded into the returned DTO. Calls under appusers/{userId} act
 * on one user, those under conversations/{conversationId} on one conversation. The caller builds
 * the Authorization header text for each call, so the interface holds no state and needs no order
 * of calls.
 */
package app.api

import app.conversation.codec.ActivityDataRequestDto
import app.conversation.codec.AppUserResponseDto
import app.conversation.codec.ConversationResponseDto
import app.conversation.codec.ConversationsResponseDto
import app.conversation.codec.CreateConversationRequestDto
import app.conversation.codec.MessagesResponseDto
import app.conversation.codec.PostbackRequest
import app.conversation.codec.SendMessageRequest
import app.conversation.codec.SendMessageResponseDto
import app.conversation.codec.UserPropertiesRequest
import app.login.LoginRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The chat service's conversation REST calls, for one app. Each call but login authenticates with the
 * user's Authorization header ("Basic" user id and session token, or "Bearer" JWT).
 */
internal interface RestApi {
    /**
     * Creates a conversation for the user from the body's description and returns the created
     * conversation.
     */
    @POST("v2/apps/{appId}/appusers/{userId}/conversations")
    suspend fun createConversation(
        @Header("Authorization") authorization: String,
        @Path("appId") appId: String,
        @Path("userId") userId: String,
        @Body request: CreateConversationRequestDto,
    ): ConversationResponseDto

    /**
     * Fetches the user under the app; the reply has the same type that loginUser returns.
     */
    @GET("v2/apps/{appId}/appusers/{userId}")
    suspend fun getAppUser(
        @Header("Authorization") authorization: String,
        @Path("appId") appId: String,
        @Path("userId") userId: String,
    ): AppUserResponseDto

    /**
     * Fetches one conversation by its id alone: unlike the list call, the path names no user.
     */
    @GET("v2/apps/{appId}/conversations/{conversationId}")
    suspend fun getConversation(
        @Header("Authorization") authorization: String,
        @Path("appId") appId: String,
        @Path("conversationId") conversationId: String,
    ): ConversationResponseDto

    /**
     * Lists the user's conversations from the query's offset on, so offset=0 asks for the first
     * page and a later page needs a larger offset.
     */
    @GET("v2/apps/{appId}/appusers/{userId}/conversations")
    suspend fun getConversations(
        @Header("Authorization") authorization: String,
        @Path("appId") appId: String,
        @Path("userId") userId: String,
        @Query("offset") offset: Int,
    ): ConversationsResponseDto

    /** The messages received before [before] (seconds). */
    @GET("v2/apps/{appId}/conversations/{conversationId}/messages")
    suspend fun getMessages(
        @Header("Authorization") authorization: String,
        @Path("appId") appId: String,
        @Path("conversationId") conversationId: String,
        @Query("before") before: Double,
    ): MessagesResponseDto

    /**
     * The parameter order differs from the other calls: appId comes before the Authorization
     * header, so a caller passing arguments by position must follow it; the path names no user.
     */
    @POST("v2/apps/{appId}/login")
    suspend fun loginUser(
        @Path("appId") appId: String,
        @Header("Authorization") authorization: String,
        @Body request: LoginRequest,
    ): AppUserResponseDto

    /** Ends the user's session on this client. */
    @POST("v2/apps/{appId}/appusers/{userId}/logout")
    suspend fun logout(
        @Header("Authorization") authorization: String,
        @Path("appId") appId: String,
        @Path("userId") userId: String,
    )

    /**
     * Posts the body's activity data to the conversation and gets the conversation back.
     */
    @POST("v2/apps/{appId}/conversations/{conversationId}/activity")
    suspend fun postActivity(
        @Header("Authorization") authorization: String,
        @Path("appId") appId: String,
        @Path("conversationId") conversationId: String,
        @Body request: ActivityDataRequestDto,
    ): ConversationResponseDto

    /**
     * Posts the message the body holds to the conversation; the reply type differs from the
     * conversation replies of the other calls.
     */
    @POST("v2/apps/{appId}/conversations/{conversationId}/messages")
    suspend fun sendMessage(
        @Header("Authorization") authorization: String,
        @Path("appId") appId: String,
        @Path("conversationId") conversationId: String,
        @Body request: SendMessageRequest,
    ): SendMessageResponseDto

    /** Sends the postback of a message action; the service answers with no content of note. */
    @POST("v2/apps/{appId}/conversations/{conversationId}/postback")
    suspend fun postback(
        @Header("Authorization") authorization: String,
        @Path("appId") appId: String,
        @Path("conversationId") conversationId: String,
        @Body request: PostbackRequest,
    )

    /**
     * The only PUT call: sends the body's properties for the conversation and gets the
     * conversation back.
     */
    @PUT("v2/apps/{appId}/conversations/{conversationId}")
    suspend fun updateConversation(
        @Header("Authorization") authorization: String,
        @Path("appId") appId: String,
        @Path("conversationId") conversationId: String,
        @Body request: UserPropertiesRequest,
    ): ConversationResponseDto
}
