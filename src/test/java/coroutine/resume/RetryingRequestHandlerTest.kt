package coroutine.resume

import app.action.AuthErrorResult
import app.action.RefreshedToken
import app.action.SuccessResult2
import app.conversation.Authentication
import app.conversation.ConversationRepository2
import app.conversation.InMemoryDataSource
import app.conversation.model.ConversationLimits
import app.conversation.model.ConversationWithMessages
import app.result.unwrap
import chat.events.Failure
import chat.events.UserAccessRevoked
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import servers.ChatServer

/** The kit's JWT handling against the chat service stand-in: a 401 is retried with a refreshed JWT, a 403 revokes. */
class RetryingRequestHandlerTest {
    /**
     * The block's requests: login returns the signed-in user's id, and user is the call whose 401
     * or 403 the handler reacts to.
     */
    interface Users {
        @POST("v2/apps/app-1/login")
        suspend fun login(@Header("Authorization") auth: String, @Body body: okhttp3.RequestBody): ResponseBody

        @GET("v2/apps/app-1/appusers/{id}")
        suspend fun user(@Header("Authorization") auth: String, @Path("id") id: String): ResponseBody
    }

    private val server = ChatServer(0, "app-1", "int-1", SECRET)
    /**
     * The Retrofit instance has no converter, so the bodies are raw RequestBody and ResponseBody.
     * The base URL comes from the running server.
     */
    private val users = Retrofit.Builder().baseUrl(server.url() + "/").build().create(Users::class.java)
    /**
     * A single instance, so assertSame can tell that the handler returned the block's own result.
     */
    private val done = object : SuccessResult2() {}

    @After
    fun close() = server.close()

    /**
     * Posts an empty JSON body with the JWT as bearer token and reads appUser._id from the reply.
     * That id goes into the stored user and into the user request's path.
     */
    private fun signIn(jwt: String): String = runBlocking {
        val body = okhttp3.RequestBody.create(null, "{}")
        val response = kotlinx.serialization.json.Json.parseToJsonElement(users.login("Bearer $jwt", body).string())
        response.jsonObject["appUser"]!!.jsonObject["_id"]!!.jsonPrimitive.content
    }

    @Test
    fun expiredJwtIsRefreshedAndTheRequestRetriedOnce() = runBlocking {
        // The expiry is two seconds ahead, so the JWT is valid when signing in and has expired by
        // the time the block's first request leaves.
        val first = jwt("ext-1", System.currentTimeMillis() / 1000 + 2)
        assertEquals("ext-1", JwtDecoder().parseJwt(first).unwrap().externalId)
        val id = signIn(first)
        val fresh = jwt("ext-1", System.currentTimeMillis() / 1000 + 3600)
        val source = InMemoryDataSource(ConversationWithMessages(id, "ext-1", first, null))
        var refreshes = 0
        val repository = ConversationRepository2(source, Authentication { refreshes++; fresh })
        val handler = RetryingRequestHandler(repository, ConversationLimits(5, 10, 3, 2.0))
        var calls = 0
        // Only the first call waits for the expiry, in whole seconds, to pass. Each call reads the
        // JWT from the data source, so the retry carries the refreshed one. The asserts then show
        // two calls, one refresh and the fresh JWT stored.
        val result = handler.executeWithRetry {
            // the first request leaves after the JWT expired, so the service answers 401
            if (calls++ == 0) while (System.currentTimeMillis() / 1000 <= JwtDecoder().parseJwt(first).unwrap().exp!!) Thread.sleep(100)
            users.user("Bearer ${source.getUser().jwt}", id)
            done
        }
        assertSame(done, result)
        assertEquals(2, calls)
        assertEquals(1, refreshes)
        assertEquals(fresh, source.getUser().jwt)
        // A string that is not a JWT yields a Failure rather than an exception.
        assertTrue(JwtDecoder().parseJwt("not-a-jwt") is Failure)
    }

    @Test
    fun unauthorizedWithAJwtStillValidIsRetriedUpToTheLimitThenThrown() = runBlocking {
        val token = jwt("ext-3", null)
        val id = signIn(token)
        val source = InMemoryDataSource(ConversationWithMessages(id, "ext-3", token, null))
        // The refresh callback throws if it is called, so the test fails if the handler refreshes
        // a JWT that is still valid.
        val handler = RetryingRequestHandler(ConversationRepository2(source) { error("no refresh for a valid JWT") }, ConversationLimits(5, 10, 3, 2.0))
        var calls = 0
        // another user's JWT: the service answers 401 each time
        val refused = withTimeout(10_000) {
            // runCatching keeps the exception that finally escapes, and withTimeout bounds the
            // retries' waits. The 4 calls asserted below are the first try and three retries.
            runCatching { handler.executeWithRetry { calls++; users.user("Bearer ${jwt("ext-4", null)}", id); done } }
        }
        assertEquals(401, (refused.exceptionOrNull() as retrofit2.HttpException).code())
        assertEquals(4, calls)
    }

    @Test
    fun aSecondUnauthorizedAfterARetryThatSucceededIsRetriedAgain() = runBlocking {
        val token = jwt("ext-5", null)
        val id = signIn(token)
        val source = InMemoryDataSource(ConversationWithMessages(id, "ext-5", token, null))
        val handler = RetryingRequestHandler(ConversationRepository2(source) { error("no refresh for a valid JWT") }, ConversationLimits(5, 10, 3, 2.0))
        var calls = 0
        // each request's first try carries another user's JWT (401), its retry the user's own
        val block: suspend () -> SuccessResult2 = { users.user("Bearer ${if (calls++ % 2 == 0) jwt("ext-6", null) else token}", id); done }
        assertSame(done, handler.executeWithRetry(block))
        assertSame(done, handler.executeWithRetry(block))
        assertEquals(4, calls)
    }

    @Test
    fun forbiddenRevokesAccessOnceThenFails() = runBlocking {
        val token = jwt("ext-2", null)
        val id = signIn(token)
        // The service now answers 403 for this user.
        server.revoke("ext-2")
        val source = InMemoryDataSource(ConversationWithMessages(id, "ext-2", token, null))
        val handler = RetryingRequestHandler(ConversationRepository2(source) { error("no refresh on 403") }, ConversationLimits(5, 10, 3, 2.0))
        val block: suspend () -> SuccessResult2 = { users.user("Bearer $token", id); done }

        // The first 403 returns RefreshedToken with the stored JWT, marks the source revoked and
        // sends UserAccessRevoked on retryFlow.
        assertEquals(RefreshedToken(token), handler.executeWithRetry(block))
        assertTrue(source.isAccessRevoked())
        assertTrue(handler.retryFlow.tryReceive().getOrNull() is UserAccessRevoked)

        // A second 403 gives an AuthErrorResult wrapping the HttpException. It sends
        // AuthenticationFailed once, and after that retryFlow holds nothing more.
        val second = handler.executeWithRetry(block) as AuthErrorResult
        assertEquals(403, ((second.result as Failure).cause as retrofit2.HttpException).code())
        assertSame(AuthenticationFailed, handler.retryFlow.tryReceive().getOrNull())
        assertNull(handler.retryFlow.tryReceive().getOrNull())
    }

    companion object {
        const val SECRET = "test-secret"

        /** An HS256 JWT signed with the stand-in app's secret. */
        fun jwt(externalId: String, exp: Long?): String {
            // JWT segments use URL-safe Base64 without padding.
            val enc = Base64.getUrlEncoder().withoutPadding()
            val head = enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
            // The claims hold external_id, plus exp only when one is given, so a null exp makes a
            // JWT with no expiry.
            val claims = enc.encodeToString(("""{"external_id":"$externalId"""" + (exp?.let { ""","exp":$it""" } ?: "") + "}").toByteArray())
            val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(SECRET.toByteArray(), "HmacSHA256")) }
            // The signature is HMAC-SHA256 over "header.claims" with SECRET, the same secret the
            // server is built with.
            return "$head.$claims." + enc.encodeToString(mac.doFinal("$head.$claims".toByteArray()))
        }
    }
}
