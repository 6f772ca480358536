/*
 * Drives the repository end to end against the fixture's server. A JWT login through uploadAsset
 * yields a user, and that user's id and a Bearer header built from the JWT feed every later call.
 * The first test starts a conversation, sends a text and a form response, posts two activities and
 * metadata, and uploads a file over a running realtime connection. It then reads the server's
 * stored state and pages back through messages and conversations. The second test checks that a
 * JWT signed with another secret gets a 401 and creates no user, and that image content is
 * rejected before anything reaches the server.
 */
package app.conversation

import android.net.Uri
import app.conversation.ChatClientFixture.Companion.APP_ID
import app.conversation.ChatClientFixture.Companion.jwt
import app.conversation.model.ActivityData
import app.conversation.model.ConversationType
import app.conversation.model.Email
import app.conversation.model.File2
import app.conversation.model.FileUpload
import app.conversation.model.FormResponseContent
import app.conversation.model.ImageMessage
import app.conversation.model.JwtAuth
import app.conversation.model.Message
import app.conversation.model.Option
import app.conversation.model.Select
import app.conversation.model.Sent
import app.conversation.model.Text
import app.conversation.model.TextMessage
import app.conversation.model.Unauthenticated
import app.faye.FayeConnectCoroutine
import java.io.File
import java.util.Date
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException

/** The client's REST repository logs in with a JWT and its conversation calls reach the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConversationRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so each test gets its own fixture and server, and
     * close() below shuts it after the test.
     */
    private val client = ChatClientFixture(app)

    @After
    fun close() = client.close()

    @Test
    fun conversationCallsAreStoredByTheService() = runBlocking {
        val jwt = jwt("ext-1")
        // A login needs no signed-in user yet, so this repository and its realtime client are
        // built with an empty user id and Unauthenticated; the user returned carries the JWT's
        // external id and the JWT itself.
        val user = client.repository("", client.realtime("", Unauthenticated)).uploadAsset(jwt, APP_ID, "", "", null)
        assertEquals("ext-1", user.externalId)
        assertEquals(jwt, user.jwt)
        val auth = "Bearer $jwt"
        // From here on calls are made as this user: realtime authenticates with JwtAuth, and the
        // repository is bound to user.id, which each call below also takes as its trailing ids.
        val realtime = client.realtime(user.id, JwtAuth(jwt))
        val repository = client.repository(user.id, realtime)

        // The metadata given at start is merged with the later updateConversationMetadata call, so
        // the stored map ends holding both origin and plan.
        val conversation = repository.startConversation(auth, ConversationType.PERSONAL, null, mapOf("origin" to "app"), APP_ID, user.id, user.id)
        // The localId given here comes back on the returned message, whose status is Sent once the
        // server has accepted it.
        val text = repository.sendMessage(auth, conversation.id, Date(), "local-1",
            Message.create(TextMessage("Hello"), payload = "HELLO"), user.id, APP_ID, user.id)
        assertTrue(text.status is Sent)
        assertEquals("local-1", text.localId)
        // Only the first two fields carry a free-text answer, which the stored check reads back;
        // the select answers with index 0 of its single option.
        val fields = listOf(
            Text("f1", "name", "Name", "Your name", 1, 64, "Ada"),
            Email("f2", "email", "Email", "you@example.org", "ada@example.org"),
            Select("f3", "plan", "Plan", "Pick one", listOf(Option("gold", "Gold")), 1, listOf(0)),
        )
        repository.sendMessage(auth, conversation.id, Date(), "local-2",
            Message.create(FormResponseContent("form-1", fields)), user.id, APP_ID, user.id)
        // Each updateUser call posts one activity, and the server keeps them in order, so the
        // stored types read typing:start then conversation:read.
        repository.updateUser(auth, conversation.id, ActivityData.TYPING_START.type, user.id, APP_ID, user.id)
        repository.updateUser(auth, conversation.id, ActivityData.CONVERSATION_READ.type, user.id, APP_ID, user.id)
        repository.updateConversationMetadata(APP_ID, user.id, auth, conversation.id, mapOf("plan" to "gold"), user.id)

        // the upload waits for the realtime connection, then for the service to announce the file's message
        launch { FayeConnectCoroutine(realtime, 0).run() }
        // The file is written to the app's cache dir so that Uri.fromFile gives a file URI; its
        // length, 9 bytes for "file body", goes both into the upload and into the File2 content.
        val file = File(app.cacheDir, "note.txt").apply { writeText("file body") }
        val upload = FileUpload(Uri.fromFile(file).toString(), "note.txt", file.length(), "text/plain")
        // The File2 passed in has an empty URL; the returned message still carries the local id
        // and the text/plain media type.
        val uploaded = repository.syncConversation(auth, conversation.id, user.id, Date(), "local-3", APP_ID, user.id,
            upload, Message.create(File2("", "note.txt", "", "text/plain", file.length(), null)))
        assertEquals("local-3", uploaded.localId)
        assertEquals("text/plain", (uploaded.content as File2).mediaType)

        // single() fails the test if the server holds anything but the one conversation at this
        // point.
        val stored = client.server.conversations().single()
        assertEquals(listOf("text", "formResponse", "file"), stored.messages.map { it["type"]!!.jsonPrimitive.content })
        assertEquals("HELLO", stored.messages[0]["payload"]!!.jsonPrimitive.content)
        // take(2) skips the select field; a text field's answer sits under "text" and an email
        // field's under "email", so the elvis picks whichever key is present.
        assertEquals(listOf("Ada", "ada@example.org"), stored.messages[1]["fields"]!!.jsonArray.take(2)
            .map { (it.jsonObject["text"] ?: it.jsonObject["email"])!!.jsonPrimitive.content })
        assertEquals(listOf("typing:start", "conversation:read"), stored.activities.map { it["type"]!!.jsonPrimitive.content })
        assertEquals(mapOf("origin" to "app", "plan" to "gold"), stored.metadata.mapValues { it.value.jsonPrimitive.content })
        assertEquals("file body", String(client.server.uploads().single().bytes))

        val messages = repository.fetchMessagesPage(auth, conversation.id, Double.MAX_VALUE)
        // The safe cast drops the form response and the file, leaving only the text; hasPrevious
        // false means no earlier page is left.
        assertEquals(listOf("Hello"), messages.messages.mapNotNull { (it.content as? TextMessage)?.text })
        assertFalse(messages.hasPrevious)

        // conversations are listed a page at a time
        repeat(client.server.pageSize) { repository.startConversation(auth, ConversationType.PERSONAL, null, emptyMap(), APP_ID, user.id, user.id) }
        val first = repository.fetchConversations(auth, user.id, 0)
        val second = repository.fetchConversations(auth, user.id, first.conversations.size)
        assertTrue(first.hasMore && !second.hasMore)
        // Together the two pages list every stored conversation in the server's order, with no
        // repeat and no gap.
        assertEquals(client.server.conversations().map { it.id }, (first.conversations + second.conversations).map { it.id })
    }

    @Test
    fun refusedLoginsAndContentThatCantBeSentFail() = runBlocking {
        val anonymous = client.repository("", client.realtime("", Unauthenticated))
        // a JWT signed with another secret is refused
        try {
            // The second argument signs the JWT with another secret, so the service answers 401,
            // which Retrofit raises as HttpException.
            anonymous.uploadAsset(jwt("ext-2", "another secret"), APP_ID, "", "", null)
            fail()
        } catch (e: HttpException) {
            assertEquals(401, e.code())
        }
        assertTrue(client.server.users().isEmpty())

        // an image can't be sent as a message: refused before any request
        val jwt = jwt("ext-3")
        val user = anonymous.uploadAsset(jwt, APP_ID, "", "", null)
        val repository = client.repository(user.id, client.realtime(user.id, JwtAuth(jwt)))
        val conversation = repository.startConversation("Bearer $jwt", ConversationType.PERSONAL, null, emptyMap(), APP_ID, user.id, user.id)
        try {
            repository.sendMessage("Bearer $jwt", conversation.id, Date(), "local-1",
                Message.create(ImageMessage("", "", "content://a.png", "image/png", 1, null, null)), user.id, APP_ID, user.id)
            fail()
        } catch (e: IllegalArgumentException) {
            // This check runs only once the expected exception was thrown; the conversation
            // started above still holds no messages.
            assertTrue(client.server.conversations().single().messages.isEmpty())
        }
    }
}
