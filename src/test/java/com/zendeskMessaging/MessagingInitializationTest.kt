/*
 * Checks the messaging native module that the app's React package list makes. initialize decodes a
 * base64 channel key, fetches settings from a local ChatServer and builds the conversation kit,
 * and loginUser then signs a JWT's user in. Each call settles an Outcome promise and is awaited
 * for up to 10 seconds, so a failure comes back as a code and cause pair instead of hanging the
 * test.
 */
@file:OptIn(com.facebook.react.common.annotations.UnstableReactNativeAPI::class)

package com.zendeskMessaging

import android.util.Base64
import app.messaging.setup.FailedToInitialize
import app.messaging.setup.FailedZendeskStub
import app.conversation.ChatClientFixture
import be.alvirel.mobileappclient.MainApplication
import chat.events.Failure
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.runtime.ReactHostDelegate
import com.facebook.react.runtime.ReactHostImpl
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

/** The app's messaging module initialises with a channel key and signs users in, against the chat service stand-in. */
@RunWith(RobolectricTestRunner::class)
class MessagingInitializationTest {
    /**
     * Its app id is what initialize must report, and its secret must match the one that signs the
     * fixture's JWTs.
     */
    private val server = ChatServer(0, "app-1", "int-1", ChatClientFixture.SECRET)

    @After
    fun close() = server.close()

    /** Settles with the resolved map, or the rejection's code and cause. */
    private class Outcome : Promise {
        // The first settle wins, because complete ignores any later call.
        val result = CompletableFuture<Any?>()
        override fun resolve(value: Any?) { result.complete(value) }
        // Every reject overload settles to a code and cause pair, with null for whichever is not
        // given. Messages are dropped.
        override fun reject(code: String, message: String?) { result.complete(code to null) }
        override fun reject(code: String, throwable: Throwable?) { result.complete(code to throwable) }
        override fun reject(code: String, message: String?, throwable: Throwable?) { result.complete(code to throwable) }
        override fun reject(throwable: Throwable) { result.complete(null to throwable) }
        override fun reject(throwable: Throwable, userInfo: WritableMap) { result.complete(null to throwable) }
        override fun reject(code: String, userInfo: WritableMap) { result.complete(code to null) }
        override fun reject(code: String, throwable: Throwable?, userInfo: WritableMap) { result.complete(code to throwable) }
        override fun reject(code: String, message: String?, userInfo: WritableMap) { result.complete(code to null) }
        override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) { result.complete(code to throwable) }
        // The message-only reject puts the message where the code goes.
        @Deprecated("") override fun reject(message: String) { result.complete(message to null) }
    }

    /**
     * The key is JSON naming settings_url, encoded as base64 without line breaks.
     */
    private fun key(settingsUrl: String) =
        Base64.encodeToString("""{"settings_url":"$settingsUrl"}""".toByteArray(), Base64.NO_WRAP)

    @Test
    fun channelKeyFetchesSettingsAndBadKeysFailToInitialize() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        // The host's delegate is private, so the package list is read by reflection.
        val packages = (ReactHostImpl::class.java.getDeclaredField("reactHostDelegate")
            .apply { isAccessible = true }.get((app as ReactApplication).reactHost) as ReactHostDelegate).reactPackages
        val module = packages.filterIsInstance<ZendeskMessagingPackage>().single()
            .createNativeModules(BridgeReactContext(app)).single() as ZendeskMessagingModule
        assertEquals("ZendeskMessaging", module.name)

        // get blocks for up to 10 s and throws TimeoutException if the promise never settles.
        fun initialize(key: String) = Outcome().also { module.initialize(key, it) }.result.get(10, TimeUnit.SECONDS)

        // the settings are fetched and the kit is built for the app and brand they name
        val messaging = initialize(key(server.settingsUrl())) as ReadableMap
        assertEquals("app-1", messaging.getString("appId"))
        assertEquals("Support", messaging.getString("brand"))
        // The kit's endpoint comes from the fetched settings, so it must be the server's realtime
        // URL.
        assertEquals(server.realtimeUrl(), module.conversationKit.config.endpoint.url)

        // the host's JWT signs its user in; a JWT signed with another secret is refused
        fun login(jwt: String) = Outcome().also { module.loginUser(jwt, it) }.result.get(10, TimeUnit.SECONDS)
        val user = login(ChatClientFixture.jwt("ext-1")) as ReadableMap
        assertEquals("ext-1", user.getString("externalId"))
        // The service created exactly this one user.
        assertEquals(listOf("ext-1"), server.users().map { it.externalId })
        // A JWT signed with another secret is rejected, and only the code is checked.
        assertEquals("LoginFailed", (login(ChatClientFixture.jwt("ext-2", "other")) as Pair<*, *>).first)

        // a key that is not base64 JSON, and one whose settings the service does not have
        for (bad in listOf("not a key", key(server.url() + "/sdk/v2/integrations/other/settings"))) {
            // Both bad keys, one that cannot be decoded and one whose settings URL is unknown,
            // give FailedToInitialize.
            val (code, cause) = initialize(bad) as Pair<*, *>
            assertEquals("FailedToInitialize", code)
            assertTrue(cause is FailedToInitialize)
            // the failed kit answers with the same reason
            assertEquals(Failure(cause as Throwable), runBlocking { FailedZendeskStub.connect() })
        }
    }
}
