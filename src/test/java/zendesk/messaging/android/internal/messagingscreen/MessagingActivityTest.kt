/*
 * Starts the messaging activity with the channel key against a local ChatServer and checks both
 * what the user sees and what reaches the server. Covered are the first load and its retry,
 * realtime messages and typing, paging older messages, sending and drafts, quick replies,
 * postbacks and copying, the end-conversation menu, attachments, downloads and file opening, both
 * banners, links, and closing without messaging. Most tests sign a user in with a jwt, create and
 * seed the conversation over the server's HTTP API, then call opened, which waits until the
 * loading view is gone. Each check polls with settle until the screen or the server's recorded
 * state matches, then asserts. PickedFiles stands in for a picker app's documents provider.
 */
@file:OptIn(com.facebook.react.common.annotations.UnstableReactNativeAPI::class)

package zendesk.messaging.android.internal.messagingscreen

import app.chat2.ConversationScreenFixture
import app.chat2.ConversationScreenFixture.logViews
import app.chat2.ConversationScreenFixture.shownTexts
import app.chat2.ConversationScreenFixture.views
import android.app.Activity
import android.content.ClipboardManager
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.OpenableColumns
import messaging.AttachmentResultContract
import android.content.Context
import android.app.DownloadManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.conversation.ChatClientFixture
import app.conversation.ChatClientFixture.Companion.APP_ID
import app.conversation.ChatClientFixture.Companion.INTEGRATION_ID
import app.conversation.ChatClientFixture.Companion.SECRET
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import app.chat2.ConversationViewModel
import app.conversation.model.ReplyMessage
import app.chat.FileMessageContainer
import app.chat2.MessageListAdapter
import app.chat2.privateAttachmentFlag
import app.conversation.model.Downloading
import app.conversation.model.Sent
import app.chat2.uri
import chat.events.ConnectionStatus
import app.messaging.screens.credentials
import app.messaging.setup.ZendeskStateHolder
import be.alvirel.mobileappclient.R
import com.zendeskMessaging.MessagingModuleFixture
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import zendesk.messaging.android.internal.conversationscreen.messagelog.MessageLogView
import zendesk.ui.android.conversation.composer.MessageComposerView
import zendesk.ui.android.common.buttonbanner.ButtonBannerView
import zendesk.ui.android.common.connectionbanner.ConnectionBannerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowPopupMenu
import zendesk.messaging.android.internal.conversationscreen.ImageViewerActivity
import com.microblink.blinkid.ux.ComposeScreen
import zendesk.ui.android.conversation.header.ConversationHeaderView
import servers.ChatServer

/** From the app's start: the messaging activity, started with the channel key, shows the user's conversation. */
@RunWith(RobolectricTestRunner::class)
class MessagingActivityTest {
    /**
     * The title given here is what the header shows and what the failed-message banner names.
     */
    private val server = ChatServer(0, APP_ID, INTEGRATION_ID, SECRET, title = "Acme support")
    /**
     * A plain client for setup calls that go straight to the server's API, outside the app.
     */
    private val http = OkHttpClient()

    @After
    fun close() {
        ConversationScreenFixture.finishComposing()
        ZendeskStateHolder.messaging = null
        server.close()
        // Runs after every test, because FileProvider's cache is static and would keep the
        // previous test's roots.
        forgetFileProviderRoots()
    }

    /** FileProvider keeps its roots for the process, while each test's app has folders of its own. */
    private fun forgetFileProviderRoots() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    /**
     * Posts an empty JSON body as the jwt's user and reads the new conversation's _id from the
     * response's conversation object; execute() is synchronous, and use closes the response even
     * if parsing throws.
     */
    private fun conversation(jwt: String, userId: String): String =
        http.newCall(Request.Builder().url(server.url() + "/v2/apps/$APP_ID/appusers/$userId/conversations")
            .header("Authorization", "Bearer $jwt").post("{}".toRequestBody("application/json".toMediaType())).build())
            .execute().use { JSONObject(it.body!!.string()) }.getJSONObject("conversation").getString("_id")

    /**
     * Every wait in this class gets a 30_000 limit unless a caller passes its own millis.
     */
    private fun settle(millis: Long = 30_000, done: () -> Boolean) = ConversationScreenFixture.settle(millis, done)

    @Test
    fun showsTheSignedInUsersConversation() {
        val jwt = ChatClientFixture.jwt("ext-1")
        val conversationId = conversation(jwt, MessagingModuleFixture.signIn(server, jwt))
        server.agentMessage(conversationId, "Hi, how can we help?")

        val activity = opened()
        // Checked without a wait, because opened has already waited for the conversation to load;
        // the title comes from the server built above.
        assertEquals("Acme support", activity.findViewById<TextView>(R.id.zuia_conversation_header_title).text.toString())
        settle { shownTexts(activity) == listOf("Hi, how can we help?") }
        assertEquals(listOf("Hi, how can we help?"), shownTexts(activity))
        // back closes the screen
        activity.onBackPressedDispatcher.onBackPressed()
        // A back press finishes the activity at once, so no wait is needed.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anAgentsMessageShowsThroughRealtimeWhileTheScreenIsOpen() {
        val jwt = ChatClientFixture.jwt("ext-1")
        val conversationId = conversation(jwt, MessagingModuleFixture.signIn(server, jwt))
        val activity = opened()
        // the open screen connects the kit, and its state follows the connection the kit reports
        val status = { connectionStatus(activity) }
        // Messages must arrive through realtime in the next step, so the test first waits for that
        // connection state.
        settle { status() == ConnectionStatus.CONNECTED_REALTIME }
        assertEquals(ConnectionStatus.CONNECTED_REALTIME, status())

        // Counts recorded requests whose line starts with GET and mentions the conversation id; an
        // unchanged count after the agent's message shows it was not fetched again.
        val reads = { server.requests().count { it.first.startsWith("GET ") && conversationId in it.first } }
        val readsBefore = reads()
        server.agentMessage(conversationId, "An agent will be with you shortly")
        settle { shownTexts(activity) == listOf("An agent will be with you shortly") }
        assertEquals(listOf("An agent will be with you shortly"), shownTexts(activity))
        // pushed to the screen, not read again
        assertEquals(readsBefore, reads())
        // so is an agent's typing: the typing row shows while the agent types
        val typingRow = { activity.findViewById<TextView>(R.id.zuia_typing_indicator_dots)?.isShown == true }
        server.agentActivity(conversationId, "typing:start")
        settle { typingRow() }
        assertTrue(typingRow())
        server.agentActivity(conversationId, "typing:stop")
        settle { !typingRow() }
        assertTrue(!typingRow())
    }

    @Test
    fun loadsOlderMessagesWhenTheLogAsks() {
        val jwt = ChatClientFixture.jwt("ext-1")
        val conversationId = conversation(jwt, MessagingModuleFixture.signIn(server, jwt))
        // a few milliseconds apart, as messages are (a page is the messages received before the oldest shown)
        repeat(12) { server.agentMessage(conversationId, "message $it"); Thread.sleep(5) }

        val activity = opened()
        var latest = emptyList<String>()
        // Twelve messages were seeded and the first page shows ten of them, so the last ten shown
        // are message 2 through message 11.
        settle { latest = shownTexts(activity).takeLast(10); latest.size == 10 }
        assertEquals((2 until 12).map { "message $it" }, latest)
        val log = activity.findViewById<MessageLogView>(R.id.zuia_message_log_view)
        // Calls the log's rendering callback directly, as scrolling to the top would, to ask for
        // the page before the oldest shown message.
        log.rendering.onLoadMoreMessages(true)
        var shown = emptyList<String>()
        // Done only when all twelve are shown, in order from message 0 to message 11.
        settle { shown = shownTexts(activity); shown.size == 12 }
        assertEquals((0 until 12).map { "message $it" }, shown)
    }

    /** The connection status of the open conversation screen's view model. */
    private fun connectionStatus(activity: MessagingActivity) = ViewModelProvider(
        activity.supportFragmentManager.findFragmentByTag("ConversationFragment")!!
    )[ConversationViewModel::class.java].screenState.value.connectionStatus

    /** The messaging activity as the app starts it for [server]'s channel key, once its conversation has loaded. */
    private fun opened(): MessagingActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MessagingActivity::class.java)
            .apply { credentials = MessagingModuleFixture.channelKey(server) }
        // Each call builds and resumes a new activity; tests that call opened again get a second
        // screen for the same conversation.
        val activity = Robolectric.buildActivity(MessagingActivity::class.java, intent).setup().get()
        val loading = activity.findViewById<View>(R.id.zuia_conversation_loading)
        // Callers rely on this wait: the loading view must be gone before they read the header,
        // the log or the composer.
        settle { loading.visibility == View.GONE }
        return activity
    }

    @Test
    fun sendsATypedTextAndKeepsTheDraft() {
        val jwt = ChatClientFixture.jwt("ext-1")
        conversation(jwt, MessagingModuleFixture.signIn(server, jwt))
        val activity = opened()
        val composer = activity.findViewById<MessageComposerView>(R.id.zuia_message_composer_view)

        // The text has spaces at both ends; the server stores "My order is late", so the sent text
        // is trimmed.
        composer.textField.setText("  My order is late ")
        composer.sendButton.performClick()
        // Reads the text of each message stored for the only conversation, skipping messages
        // without text.
        val stored = { server.conversations().single().messages.mapNotNull { it["text"]?.jsonPrimitive?.content } }
        settle { stored().isNotEmpty() }
        assertEquals(listOf("My order is late"), stored())
        // The composer is empty right after the send.
        assertEquals("", composer.textField.text.toString())
        // the sent text is in the log
        settle { shownTexts(activity) == listOf("My order is late") }
        assertEquals(listOf("My order is late"), shownTexts(activity))
        // typing told the service
        val typing = { server.conversations().single().activities.any { it["type"]!!.jsonPrimitive.content == "typing:start" } }
        settle { typing() }
        assertTrue(typing())

        // a draft left in the composer is there when the screen is opened again
        composer.textField.setText("half a sentence")
        // Each call opens a new activity, so settle keeps opening screens until one shows the
        // draft kept from the first screen.
        val reopened = { opened().findViewById<MessageComposerView>(R.id.zuia_message_composer_view).textField.text.toString() }
        var draft = ""
        settle { draft = reopened(); draft == "half a sentence" }
        assertEquals("half a sentence", draft)
    }

    @Test
    fun theLogsQuickRepliesPostbacksAndCopiesReachTheConversation() {
        val jwt = ChatClientFixture.jwt("ext-1")
        val conversationId = conversation(jwt, MessagingModuleFixture.signIn(server, jwt))
        server.agentMessage(conversationId, "Is it about an order?")
        val activity = opened()
        // The log's rendering callbacks are invoked directly, without tapping any view.
        val log = activity.findViewById<MessageLogView>(R.id.zuia_message_log_view).rendering

        log.onReplyActionSelected(ReplyMessage("reply-1", emptyMap(), "Yes", null, "ORDER"))
        // The reply is found by its payload, ORDER, and must be stored with the reply's text.
        val replies = { stored().filter { it["payload"]?.jsonPrimitive?.content == "ORDER" } }
        settle { replies().isNotEmpty() }
        assertEquals(listOf("Yes"), replies().map { it["text"]!!.jsonPrimitive.content })

        log.onSendPostbackMessage("action-1", "Track my order")
        // Postbacks are recorded by actionId only; the button text passed along is not checked.
        val postbacks = { server.conversations().single().postbacks.map { it["actionId"]!!.jsonPrimitive.content } }
        settle { postbacks().isNotEmpty() }
        assertEquals(listOf("action-1"), postbacks())

        log.onCopyText("Is it about an order?")
        // Copying is checked without a wait, so the clip is expected on the clipboard as soon as
        // onCopyText returns.
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Is it about an order?", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    /**
     * single() fails if the server holds no conversation or more than one.
     */
    private fun stored() = server.conversations().single().messages

    @Test
    fun theHeadersEndConversationItemOpensTheEndConversationMenu() {
        val jwt = ChatClientFixture.jwt("ext-1")
        conversation(jwt, MessagingModuleFixture.signIn(server, jwt))
        val activity = opened()
        // the menu is composed: frames on the looper's clock, as the other Compose tests have them
        val screen = ComposeScreen(activity)
        // The composed menu is hidden until the header's option is chosen.
        val menuView = activity.findViewById<View>(R.id.zuia_end_conversation_menu)
        assertEquals(View.GONE, menuView.visibility)

        val header = activity.findViewById<ConversationHeaderView>(R.id.zuia_conversation_header_view)
        header.optionButton.performClick()
        // The header's option button opens a popup; its first item must be the end-conversation
        // item.
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        assertEquals("End conversation", popup.menu.getItem(0).title.toString())
        // The item's click listener is called through the Robolectric shadow, and the popup is
        // then dismissed by hand.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(0))
        popup.dismiss()
        // The menu only shows after the Compose frames have run.
        screen.settle()
        assertEquals(View.VISIBLE, menuView.visibility)
        assertTrue("End this conversation?" in screen.texts())

        // its close button closes it (the view model's state no longer shows it)
        screen.click("Close")
        // Checked after the Close click without a further wait.
        assertEquals(View.GONE, menuView.visibility)
    }

    @Test
    fun aFailedFirstLoadShowsTheRetryErrorAndItsRetryLoads() {
        val jwt = ChatClientFixture.jwt("ext-1")
        val conversationId = conversation(jwt, MessagingModuleFixture.signIn(server, jwt))
        server.agentMessage(conversationId, "Hi, how can we help?")
        // while the service refuses the user, the conversation fails to load
        server.revoke("ext-1")
        val activity = opened()
        val retryError = activity.findViewById<View>(R.id.zuia_conversation_retry_error)
        settle { retryError.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, retryError.visibility)
        // The retry error view is read by position: its first child is the message text and its
        // second the retry button, so the test depends on that child order.
        assertEquals(activity.getString(R.string.zuia_conversation_load_error),
            activity.findViewById<ViewGroup>(R.id.zuia_conversation_retry_error).let { (it.getChildAt(0) as TextView).text.toString() })

        // The user is allowed again before the tap, so the retried load succeeds and the seeded
        // greeting shows.
        server.restore("ext-1")
        (activity.findViewById<ViewGroup>(R.id.zuia_conversation_retry_error).getChildAt(1)).performClick()
        settle { shownTexts(activity).isNotEmpty() }
        assertEquals(listOf("Hi, how can we help?"), shownTexts(activity))
        assertEquals(View.GONE, retryError.visibility)
    }

    /** The media URL of the file [name] ([type]) that [jwt]'s user sends to [conversationId]. */
    private fun upload(jwt: String, conversationId: String, name: String, type: String, bytes: ByteArray): String {
        // Sends the bytes as the multipart form field "source" with the given file name and media
        // type; the response is closed unread.
        http.newCall(Request.Builder().url(server.url() + "/v2/apps/$APP_ID/conversations/$conversationId/files")
            .header("Authorization", "Bearer $jwt").post(MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("source", name, bytes.toRequestBody(type.toMediaType())).build())
            .build()).execute().close()
        // The upload is taken to be the newest stored message, so the media URL of the last stored
        // message is returned.
        return stored().last()["mediaUrl"]!!.jsonPrimitive.content
    }

    @Test
    fun anImageTappedOpensTheViewerAndAFileDownloadsShowingItsStatusThenOpens() {
        val jwt = ChatClientFixture.jwt("ext-1")
        val conversationId = conversation(jwt, MessagingModuleFixture.signIn(server, jwt))
        // an agent's image, which the service holds
        val imageUrl = server.url() + "/files/agent-image/photo.png"
        server.agentMessage(conversationId, "image",
            buildJsonObject { put("mediaUrl", imageUrl); put("mediaType", "image/png"); put("mediaSize", 69) })
        // The user's file becomes a second message in the conversation, after the agent's image.
        val fileUrl = upload(jwt, conversationId, "report.pdf", "application/pdf", "%PDF-1.4 report".toByteArray())
        forgetFileProviderRoots()
        val activity = opened()
        // Fails unless exactly one view in the log has the id, so the image and file cells must
        // each appear once.
        val cell = { id: Int -> logViews(activity).single { it.id == id } }

        // the image opens in the image viewer, as a private attachment
        cell(R.id.zuia_message_image_cell).performClick()
        // The tap starts the image viewer, which Robolectric records instead of launching.
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(ImageViewerActivity::class.java.name, viewer.component!!.className)
        assertEquals(imageUrl to true, viewer.uri to viewer.privateAttachmentFlag)

        // the file is downloaded with the user's Authorization; a failed download shows on its message's receipt
        val downloads = shadowOf(activity.getSystemService(DownloadManager::class.java))
        // The file message is the latest in the log, so its receipt mark is the last one.
        val mark = { (logViews(activity).last { it.id == R.id.zuia_receipt_mark } as TextView).text.toString() }
        // Probes download ids 0 to 9; the shadow has no request for an unknown id, so at most ten
        // downloads are seen.
        val requests = { (0L..9L).mapNotNull { downloads.getRequest(it) } }
        val log = activity.findViewById<MessageLogView>(R.id.zuia_message_log_view).recyclerView
        // The file's status is read from the list adapter's data, not from its views.
        val fileStatus = { (log.adapter as MessageListAdapter).currentList.filterIsInstance<FileMessageContainer>().single().status }
        // Taps the file cell, waits for a new download request with the file in Downloading, then
        // sets the request's status and broadcasts download completion for its id; the status must
        // be set before the broadcast, since the app reads it after the broadcast arrives.
        fun download(status: Int): ShadowDownloadManager.ShadowRequest {
            val before = requests().size
            cell(R.id.zuia_message_file_cell).performClick()
            settle { requests().size > before && fileStatus() == Downloading() }
            assertEquals(Downloading(), fileStatus())
            val shadow = shadowOf(requests().last())
            shadow.status = status
            // Only a successful download gets content in its destination file; that content is
            // read back through the content resolver when the file is opened.
            if (status == DownloadManager.STATUS_SUCCESSFUL) File(shadow.destination.path!!).writeText("%PDF-1.4 report")
            activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadow.id))
            return shadow
        }
        val failed = download(DownloadManager.STATUS_FAILED)
        // The download requests exactly the media URL returned by the upload.
        assertEquals(fileUrl, failed.uri.toString())
        // The request carries the user's jwt as a bearer Authorization header.
        assertTrue(android.util.Pair("Authorization", "Bearer $jwt") in failed.requestHeaders)
        settle { mark() == "!" }
        // A failed download shows "!" as the receipt mark and "Tap to retry" as its label.
        assertEquals("!" to "Tap to retry", mark() to
            (logViews(activity).last { it.id == R.id.zuia_receipt_label } as TextView).text.toString())

        // tapped again, it downloads; once downloaded it shows sent, and a tap opens it through the FileProvider
        download(DownloadManager.STATUS_SUCCESSFUL)
        settle { fileStatus() == Sent() }
        // After the successful download the file is Sent, and its receipt mark is "✓".
        assertEquals("✓" to Sent(), mark() to fileStatus())
        cell(R.id.zuia_message_file_cell).performClick()
        var opened: Intent? = null
        // The open intent is started after the tap, so the test polls for it.
        settle { opened = shadowOf(activity).nextStartedActivity; opened != null }
        assertEquals(Intent.ACTION_VIEW to "application/pdf", opened!!.action to opened!!.type)
        // The content read through the URI equals what the successful download wrote, so the
        // intent points to the downloaded file.
        assertEquals("%PDF-1.4 report", activity.contentResolver.openInputStream(opened!!.data!!)!!.bufferedReader().readText())
    }

    @Test
    fun theConnectionBannerShowsWhileTheRealtimeConnectionIsLostAndGoesOnceItIsBack() {
        val jwt = ChatClientFixture.jwt("ext-1")
        val conversationId = conversation(jwt, MessagingModuleFixture.signIn(server, jwt))
        val activity = opened()
        val status = { connectionStatus(activity) }
        val banner = activity.findViewById<ConnectionBannerView>(R.id.zuia_connection_banner_view)
        settle { status() == ConnectionStatus.CONNECTED_REALTIME }
        // The banner stays hidden while the realtime connection is up.
        assertEquals(View.GONE, banner.visibility)

        // the service drops the realtime connection: the banner tells it, with its retry
        server.dropRealtime()
        settle { banner.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("Offline. You will not receive messages.", banner.messageView.text.toString())
        assertEquals(View.VISIBLE, banner.retryButton.visibility)
        // its retry loads the conversation again
        val reads = { server.requests().count { it.first == "GET /v2/apps/$APP_ID/conversations/$conversationId" } }
        val readsBefore = reads()
        banner.retryButton.performClick()
        settle { reads() > readsBefore }
        assertTrue(reads() > readsBefore)
        // the kit connects again, and the banner goes
        settle { status() == ConnectionStatus.CONNECTED_REALTIME && banner.visibility == View.GONE }
        assertEquals(ConnectionStatus.CONNECTED_REALTIME, status())
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun aMessageTheServiceRefusesShowsFailedWithTheBannerAndATapSendsItAgain() {
        val jwt = ChatClientFixture.jwt("ext-1")
        conversation(jwt, MessagingModuleFixture.signIn(server, jwt))
        val activity = opened()
        val composer = activity.findViewById<MessageComposerView>(R.id.zuia_message_composer_view)
        val banner = activity.findViewById<ButtonBannerView>(R.id.zuia_failed_message_banner_view)
        // Every stored message must have text, or the !! fails the test.
        val texts = { stored().map { it["text"]!!.jsonPrimitive.content } }
        assertEquals(View.GONE, banner.visibility)

        // the service can't take it: the message shows failed, and the banner says so
        server.refusingMessages = true
        composer.textField.setText("Where is my parcel?")
        composer.sendButton.performClick()
        settle { banner.visibility == View.VISIBLE }
        assertEquals("Some messages to Acme support could not be sent.", banner.textView.text.toString())
        settle { shownTexts(activity) == listOf("Where is my parcel?") }
        assertEquals(listOf("Where is my parcel?"), shownTexts(activity))
        assertEquals("Tap to retry", receipt(activity, "Where is my parcel?"))
        // The refused message is shown in the log but nothing is stored on the server.
        assertEquals(emptyList<String>(), texts())

        // a tap on the failed message sends it again; sent, it is no longer failed and the banner goes
        server.refusingMessages = false
        // Tapping the failed message's text cell sends it again, now that the server accepts it.
        cell(activity, "Where is my parcel?").performClick()
        settle { banner.visibility == View.GONE }
        assertEquals(listOf("Where is my parcel?"), texts())
        settle { shownTexts(activity) == listOf("Where is my parcel?") }
        assertEquals(listOf("Where is my parcel?"), shownTexts(activity))
        // Once the message is sent, its receipt no longer asks for a retry.
        assertTrue(receipt(activity, "Where is my parcel?") != "Tap to retry")

        // another refused message: a tap on the banner dismisses it, the message stays failed
        server.refusingMessages = true
        composer.textField.setText("Hello?")
        composer.sendButton.performClick()
        settle { banner.visibility == View.VISIBLE }
        // A tap on the banner hides it without sending the refused message.
        banner.performClick()
        settle { banner.visibility == View.GONE }
        assertEquals(View.GONE, banner.visibility)
        assertEquals("Tap to retry", receipt(activity, "Hello?"))
    }

    /** The message log's row showing the text [text], once laid out. */
    private fun row(activity: MessagingActivity, text: String): View {
        // The result is not used; the call is made before the list's children are read.
        shownTexts(activity)
        val list = activity.findViewById<MessageLogView>(R.id.zuia_message_log_view).recyclerView
        // Only rows the list has attached are searched, and single() fails when no row, or more
        // than one row, shows the text.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .single { row -> views(row).any { it.id == R.id.zuia_text_cell_text && ConversationScreenFixture.cellText(it) == text } }
    }

    private fun cell(activity: MessagingActivity, text: String): View = row(activity, text).findViewById(R.id.zuia_text_cell_text)

    /** The receipt's label under the user's message [text]. */
    private fun receipt(activity: MessagingActivity, text: String): String =
        views(row(activity, text).findViewById(R.id.zd_mc_receipt_view)).filterIsInstance<TextView>().first().text.toString()

    @Test
    fun theAttachButtonsPickedFileIsUploadedAndShownInTheLog() {
        val jwt = ChatClientFixture.jwt("ext-1")
        conversation(jwt, MessagingModuleFixture.signIn(server, jwt))
        // no file picker on the device: no attach button
        val attach = { opened().findViewById<MessageComposerView>(R.id.zuia_message_composer_view).attachButton }
        // No app answers the picker's intent yet, so the attach button is hidden.
        assertEquals(View.GONE, attach().visibility)
        // a file picker on the device answers the picker's intent
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addResolveInfoForIntent(AttachmentResultContract().createIntent(app, "*/*"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.files"; name = "Picker" } })
        val activity = opened()
        val composer = activity.findViewById<MessageComposerView>(R.id.zuia_message_composer_view)
        assertEquals(View.VISIBLE, composer.attachButton.visibility)

        composer.attachButton.performClick()
        // The attach button's picker launch is recorded by Robolectric, and its intent is reused
        // below to deliver the result.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // the picker hands back a file of its app's documents provider (its content read as a stream: a
        // ParcelFileDescriptor can't be closed on this JVM without opening java.io)
        Robolectric.setupContentProvider(PickedFiles::class.java, "com.example.files")
        val uri = Uri.parse("content://com.example.files/document/note.txt")
        shadowOf(app.contentResolver).registerInputStream(uri, "file body".byteInputStream())
        // Hands the picked URI back as the picker's result, as if the picker app had returned it.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))

        settle { server.uploads().isNotEmpty() }
        // The upload's name comes from PickedFiles' display name, the URI's last path segment.
        assertEquals("note.txt", server.uploads().single().name)
        assertEquals("file body", String(server.uploads().single().bytes))
        // the service's file message shows in the log
        val fileCells = {
            shownTexts(activity)
            views(activity.findViewById<MessageLogView>(R.id.zuia_message_log_view).recyclerView)
                .filter { it.id == R.id.zuia_message_file_cell }.map { (it as TextView).text.toString() }
        }
        settle { fileCells().isNotEmpty() }
        // "file body" is 9 bytes, and PickedFiles reports a size of 9 for every URI, so the cell
        // reads "note.txt (9 B)".
        assertEquals(listOf("note.txt (9 B)"), fileCells())

        // a picked PNG is uploaded as an image, and the service's image message shows in the log
        composer.attachButton.performClick()
        val png = Uri.parse("content://com.example.files/document/photo.png")
        shadowOf(app.contentResolver).registerInputStream(png, byteArrayOf(-119, 80, 78, 71).inputStream())
        // The second pick is delivered for the picker intent started by the second attach click.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(png))
        val imageCells = { logViews(activity).count { it.id == R.id.zuia_message_image_cell } }
        settle { imageCells() == 1 }
        assertEquals("image/png" to 1, server.uploads().last().mimeType to imageCells())
        // The earlier file message is still the only file cell after the image is added.
        assertEquals(listOf("note.txt (9 B)"), fileCells())
    }

    /** A link action as the service's API gives it (every key present). */
    private fun linkAction(id: String, text: String, uri: String) = JsonObject(
        listOf("default", "iconUrl", "fallback", "metadata", "amount", "currency", "state", "payload", "openOnReceive", "size")
            .associateWith { JsonNull } + mapOf("id" to JsonPrimitive(id), "type" to JsonPrimitive("link"),
            "text" to JsonPrimitive(text), "uri" to JsonPrimitive(uri)),
    )

    @Test
    fun aCarouselsLinkButtonOpensItsUri() {
        val jwt = ChatClientFixture.jwt("ext-1")
        val conversationId = conversation(jwt, MessagingModuleFixture.signIn(server, jwt))
        // The carousel has one item with one link action; its other fields are sent as nulls.
        server.agentMessage(conversationId, "carousel", buildJsonObject {
            put("items", JsonArray(listOf(buildJsonObject {
                put("id", "item-1"); put("title", "Red shoes")
                put("actions", JsonArray(listOf(linkAction("shop", "See the shoes", "https://example.test/shoes"))))
                put("size", JsonNull); put("metadata", JsonNull); put("mediaUrl", JsonNull); put("mediaType", JsonNull)
            })))
        })
        val activity = opened()
        val button = { logViews(activity).filterIsInstance<Button>().firstOrNull { it.text == "See the shoes" } }
        settle { button() != null }

        button()!!.performClick()
        // Tapping the link button starts a view intent for the action's URI, which Robolectric
        // records instead of launching.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to Uri.parse("https://example.test/shoes"), opened.action to opened.data)
    }

    @Test
    fun anAgentsTextShowsItsLinksAndATapOpensOne() {
        val jwt = ChatClientFixture.jwt("ext-1")
        val conversationId = conversation(jwt, MessagingModuleFixture.signIn(server, jwt))
        server.agentMessage(conversationId, "see https://example.test/a and https://example.test/b")
        val activity = opened()
        // Collects the links of every text cell in the log, in the order they appear.
        val links = { logViews(activity).filter { it.id == R.id.zuia_text_cell_text }.flatMap { ConversationScreenFixture.cellLinks(it) } }
        settle { links().isNotEmpty() }
        // Both URLs in the agent's text become links, in the order they appear.
        assertEquals(listOf("https://example.test/a", "https://example.test/b"), links().map { it.label })

        // The first link's action is called directly, as a tap on it would do.
        links().first().action()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to Uri.parse("https://example.test/a"), opened.action to opened.data)
    }

    @Test
    fun closesWhenMessagingWasNotInitialisedForItsCredentials() {
        // No user is signed in and close cleared the messaging holder after any earlier test, so
        // messaging is not set up for these credentials.
        val intent = Intent(RuntimeEnvironment.getApplication(), MessagingActivity::class.java)
            .apply { credentials = MessagingModuleFixture.channelKey(server) }
        val activity = Robolectric.buildActivity(MessagingActivity::class.java, intent).setup().get()
        // The activity finishes itself after it has been set up, so the test waits for it.
        settle { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}

/** The picker app's documents: a picked file's name and size, as a documents provider answers for its URI. */
class PickedFiles : ContentProvider() {
    override fun onCreate() = true
    /**
     * Ignores the projection, selection and sort and answers every query with one row: the URI's
     * last path segment as the display name and 9 as the size.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(uri.lastPathSegment, 9L)) }
    /**
     * No type is given for any URI, and the insert, delete and update methods below change
     * nothing.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
