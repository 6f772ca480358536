/*
 * Retrofit interface for a multipart POST of a file into a conversation. The caller supplies the
 * authorization header and both ids, and the suspend call returns the service's sync response.
 */
package attachments

import app.conversation.codec.MessageMetadataDto
import app.conversation.codec.MessageRequestInfo
import app.conversation.codec.SyncResponse
import okhttp3.MultipartBody
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/** The chat service's file upload: the file in "source", its author and metadata as JSON parts. */
internal interface AttachmentApi {
    @Multipart
    @POST("v2/apps/{appId}/conversations/{conversationId}/files")
    suspend fun upload(
        @Header("Authorization") authorization: String,
        @Path("appId") appId: String,
        @Path("conversationId") conversationId: String,
        @Part("author") author: MessageRequestInfo,
        @Part("metadata") metadata: MessageMetadataDto,
        @Part source: MultipartBody.Part,
    ): SyncResponse
}
