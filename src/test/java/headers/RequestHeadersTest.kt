@file:OptIn(com.facebook.react.common.annotations.UnstableReactNativeAPI::class)

package headers

import android.os.Build
import android.util.Base64
import app.conversation.ChatClientFixture
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableMap
import com.facebook.react.runtime.ReactHostDelegate
import com.facebook.react.runtime.ReactHostImpl
import com.zendeskMessaging.ZendeskMessagingModule
import com.zendeskMessaging.ZendeskMessagingPackage
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.ChatServer

/** The headers the kit's REST requests carry, from the app's messaging module against the chat service stand-in. */
@RunWith(RobolectricTestRunner::class)
class RequestHeadersTest {
    private val server = ChatServer(0, "app-1", "int-1", ChatClientFixture.SECRET)

    @After
    fun close() = server.close()

    private class Outcome : Promise {
        val result = CompletableFuture<Any?>()
        override fun resolve(value: Any?) { result.complete(value) }
        override fun reject(code: String, message: String?) { result.complete(code) }
        override fun reject(code: String, throwable: Throwable?) { result.complete(code) }
        override fun reject(code: String, message: String?, throwable: Throwable?) { result.complete(code) }
        override fun reject(throwable: Throwable) { result.complete(throwable) }
        override fun reject(throwable: Throwable, userInfo: WritableMap) { result.complete(throwable) }
        override fun reject(code: String, userInfo: WritableMap) { result.complete(code) }
        override fun reject(code: String, throwable: Throwable?, userInfo: WritableMap) { result.complete(code) }
        override fun reject(code: String, message: String?, userInfo: WritableMap) { result.complete(code) }
        override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) { result.complete(code) }
        @Deprecated("") override fun reject(message: String) { result.complete(message) }
    }

    @Test
    fun kitRequestsCarryTheClientHeadersAndTheCurrentLanguage() {
        val app = RuntimeEnvironment.getApplication()
        val packages = (ReactHostImpl::class.java.getDeclaredField("reactHostDelegate")
            .apply { isAccessible = true }.get((app as ReactApplication).reactHost) as ReactHostDelegate).reactPackages
        val module = packages.filterIsInstance<ZendeskMessagingPackage>().single()
            .createNativeModules(BridgeReactContext(app)).single() as ZendeskMessagingModule
        val key = Base64.encodeToString("""{"settings_url":"${server.settingsUrl()}"}""".toByteArray(), Base64.NO_WRAP)
        Outcome().also { module.initialize(key, it) }.result.get(10, TimeUnit.SECONDS)
        Outcome().also { module.loginUser(ChatClientFixture.jwt("ext-1"), it) }.result.get(10, TimeUnit.SECONDS)

        val headers = server.requests().single { it.first.endsWith("/login") }.second
        assertEquals("application/json", headers["accept"])
        assertEquals("en-US", headers["accept-language"])
        assertTrue(headers["user-agent"]!!.endsWith("-SDK/1.15.0 Android/${Build.VERSION.RELEASE} Variant/Messaging"))
        // the client's name and version, under the vendor's x- names
        assertEquals("mobile/android/sdk/messaging", headers.filterKeys { it.startsWith("x-") && it.endsWith("-client") }.values.single())
        assertEquals("1.15.0", headers.filterKeys { it.startsWith("x-") && it.endsWith("-client-version") }.values.single())

        // the language is read again for each request
        RuntimeEnvironment.setQualifiers("fr-rFR")
        runBlocking { module.conversationKit.fetchConversations() }
        val (request, later) = server.requests().last()
        assertTrue(request, request.endsWith("/conversations"))
        assertEquals("fr-FR", later["accept-language"])
    }
}
