/*
 * Checks the headers on the kit's REST requests. A user signs in through MessagingModuleFixture
 * against a ChatServer, and the recorded login request's headers are compared with fixed values.
 * Then the locale is switched, and a later conversations fetch must carry the new language.
 * server.requests() yields pairs of request text and header map, and header names are looked up in
 * lower case.
 */
@file:OptIn(com.facebook.react.common.annotations.UnstableReactNativeAPI::class)

package headers

import com.zendeskMessaging.MessagingModuleFixture
import android.os.Build
import app.conversation.ChatClientFixture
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

    @Test
    fun kitRequestsCarryTheClientHeadersAndTheCurrentLanguage() {
        val module = MessagingModuleFixture.module()
        MessagingModuleFixture.signIn(server, ChatClientFixture.jwt("ext-1"), module)

        // single fails unless exactly one recorded request ends with /login; second is that
        // request's header map.
        val headers = server.requests().single { it.first.endsWith("/login") }.second
        assertEquals("application/json", headers["accept"])
        assertEquals("en-US", headers["accept-language"])
        // Only the suffix is fixed; the Android part follows Robolectric's Build.VERSION.RELEASE.
        assertTrue(headers["user-agent"]!!.endsWith("-SDK/1.15.0 Android/${Build.VERSION.RELEASE} Variant/Messaging"))
        // the client's name and version, under the vendor's x- names
        assertEquals("mobile/android/sdk/messaging", headers.filterKeys { it.startsWith("x-") && it.endsWith("-client") }.values.single())
        assertEquals("1.15.0", headers.filterKeys { it.startsWith("x-") && it.endsWith("-client-version") }.values.single())

        // the language is read again for each request
        RuntimeEnvironment.setQualifiers("fr-rFR")
        // Issued after setQualifiers, so this request is built under fr-rFR and must send fr-FR.
        runBlocking { module.conversationKit.fetchConversations() }
        val (request, later) = server.requests().last()
        assertTrue(request, request.endsWith("/conversations"))
        assertEquals("fr-FR", later["accept-language"])
    }
}
