/*
 * Drives the conversation screen's message log end to end. A user signs in through
 * MessagingModuleFixture against a ChatServer, agent messages are added on the server, and a
 * ConversationViewModel loads the conversation on sdkScope. Its screen state is copied into a
 * MessageLogBuilder and rendered into a MessageLogView inside a Robolectric activity. Each check
 * waits with settle, lays the log out at a fixed size, and reads the RecyclerView's child rows,
 * their text cells and their texts. Callbacks from screenCallbacks turn clicks into view-model
 * events, whose effects are read back from the server's stored messages, postbacks and requests,
 * and close resets shared state after every test.
 */
@file:OptIn(com.facebook.react.common.annotations.UnstableReactNativeAPI::class)

package zendesk.messaging.android.internal.conversationscreen.messagelog

import androidx.activity.ComponentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import app.chat.MessagingTheme
import app.chat2.ConversationStatus
import app.chat2.ConversationScreenFixture
import app.chat2.ConversationScreenFixture.views
import app.chat2.ConversationViewModel
import app.chat2.MessageSource
import app.chat2.LoadMoreMessages
import app.chat2.ResendFailedMessage
import app.chat2.SendFormResponse
import app.chat2.SendPostbackMessage
import app.chat2.SendTextMessage
import app.chat2.SendActivityData
import app.conversation.model.ActivityData
import app.chat.ErrorItem
import app.chat.MessageReceipt
import app.chat.ReceiptIcon
import app.chat.FormMessageContainer
import app.chat.LoadMore
import app.chat.LoadStatus
import app.chat.TextMessageContainer
import app.chat.MessageSize
import app.conversation.model.ConversationEntry
import app.conversation.model.Failed
import app.conversation.model.FailureReason
import app.conversation.model.Message
import app.conversation.model.ReplyMessage
import app.conversation.model.Sent
import app.conversation.model.TextMessage
import app.style.Direction
import app.style.Position
import app.style.Shape
import android.widget.Button
import android.widget.EditText
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertTrue
import app.conversation.ChatClientFixture
import app.conversation.ChatClientFixture.Companion.APP_ID
import app.conversation.ChatClientFixture.Companion.INTEGRATION_ID
import app.conversation.ChatClientFixture.Companion.SECRET
import app.helpers.JsonDateUtils
import app.mapping.ChatInputStateFlow
import app.messaging.setup.ZendeskStateHolder
import app.messaging.state.MessageLogState
import app.util.messagelog.MessageLogBuilder
import app.messaging.state.MessageLogRendering
import be.alvirel.mobileappclient.MainApplication
import be.alvirel.mobileappclient.R
import com.zendeskMessaging.MessagingModuleFixture
import conversation.MessagingController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import servers.ChatServer
import android.view.Gravity
import chat.events.ConnectionStatus
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import zendesk.ui.android.conversation.receipt.MessageReceiptView

/**
 * The message log: the conversation screen's view model over the signed-in user's kit (messaging started
 * through the app's module, against the chat-service stand-in), its state rendered into a message log in an
 * activity, and the rows the log shows.
 */
@RunWith(RobolectricTestRunner::class)
class MessageLogViewTest {
    private val server = ChatServer(0, APP_ID, INTEGRATION_ID, SECRET)
    /**
     * SupervisorJob keeps one failing child from cancelling the rest; close cancels the scope so
     * view-model coroutines end with the test.
     */
    private val sdkScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @After
    fun close() {
        ConversationScreenFixture.finishComposing()
        // Clearing ZendeskStateHolder.messaging keeps one test's sign-in from reaching the next.
        ZendeskStateHolder.messaging = null
        sdkScope.cancel()
        server.close()
    }

    /** A signed-in user's new conversation on the stand-in, and the user's token. */
    private fun conversation(): Pair<String, String> {
        val jwt = ChatClientFixture.jwt("ext-1")
        // The conversation is created for the user id that signIn returns; the pair is
        // conversation id first, token second.
        return ConversationScreenFixture.conversation(server, jwt, MessagingModuleFixture.signIn(server, jwt)) to jwt
    }

    /** The screen's view model for [conversationId], once its conversation is loaded. */
    private fun viewModel(
        conversationId: String,
        divider: JsonDateUtils = JsonDateUtils(),
        mapper: ChatInputStateFlow = graph().eventMapper,
    ): ConversationViewModel = ConversationScreenFixture.viewModel(sdkScope, conversationId, divider, mapper).also { vm ->
        settle { vm.screenState.value.status == ConversationStatus.SUCCESS }
    }

    /** The signed-in messaging's graph, which makes the screen's message-log mapper. */
    private fun graph() = (ZendeskStateHolder.feature as MessagingController).component

    /**
     * Delegates to ConversationScreenFixture.settle with a 30-second default cap; its outcome is
     * not checked, so tests assert afterwards.
     */
    private fun settle(millis: Long = 30_000, done: () -> Boolean) = ConversationScreenFixture.settle(millis, done)

    /** A message log in an activity, laid out on a phone-sized screen. */
    private fun messageLog(): MessageLogView {
        // setup() drives the activity to resumed so it can host the log.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val log = MessageLogView(activity)
        // As the content view, the log gets a window and a parent before it is measured.
        activity.setContentView(log)
        return log
    }

    /** [vm]'s state rendered into [log] (its entries and theme, as the conversation screen hands them on). */
    private fun render(
        log: MessageLogView,
        vm: ConversationViewModel,
        builder: MessageLogBuilder = MessageLogBuilder(),
        height: Int = 4000,
    ) {
        // One snapshot: later state changes reach the log only when render is called again.
        val state = vm.screenState.value
        // Only messageLog, entryStates and theme come from the state; the other arguments are
        // fixed, and a missing theme falls back to MessagingTheme.DEFAULT.
        builder.state = MessageLogState(state.messageLog, state.entryStates, false, false, false, "",
            state.theme ?: MessagingTheme.DEFAULT, null)
        log.render { MessageLogRendering(builder) }
        // the list's differ runs off the main thread and hands its result back to it
        settle { (log.recyclerView.adapter as ListAdapter<*, *>).currentList == state.messageLog }
        // Laid out only after the list matches, so the RecyclerView creates child rows for the new
        // items.
        layout(log, height)
    }

    private fun layout(log: MessageLogView, height: Int = 4000) {
        // Runs pending main-looper tasks first, so posted adapter updates land before measuring.
        ShadowLooper.idleMainLooper()
        // Width is fixed at 1080 px; the 4000 px default is tall enough for the rows these tests
        // read, while tests that pass 300 make the log scroll.
        log.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        log.layout(0, 0, 1080, height)
    }

    /** The rows shown, top to bottom. */
    private fun rows(log: MessageLogView): List<View> = (0 until log.recyclerView.childCount).map { log.recyclerView.getChildAt(it) }

    /** The texts of the text cells in [row]. */
    private fun cellTexts(row: View): List<String> = views(row).filter { it.id == R.id.zuia_text_cell_text }
        .map { ConversationScreenFixture.cellText(it) }

    @Test
    fun showsTheConversationsTextMessagesInboundAtTheStartTheUsersOwnAtTheEndAndTheNewMessagesDivider() {
        val (conversationId, _) = conversation()
        server.agentMessage(conversationId, "Hi, how can we help?")
        val divider = JsonDateUtils()
        // The same divider object goes to both view models built in this test.
        viewModel(conversationId, divider).dispatchEvent(
            SendTextMessage("My order is late", null, emptyMap(), conversationId, MessageSource.COMPOSER))
        // Two stored messages: the agent's greeting and the user's reply.
        settle { server.conversations().single().messages.size == 2 }
        // More than a second passes before "Let me check", so its time is clearly later than the
        // user's message.
        Thread.sleep(1_100)
        server.agentMessage(conversationId, "Let me check")

        val log = messageLog()
        // A fresh view model loads all three messages.
        render(log, viewModel(conversationId, divider))
        val rows = rows(log)
        // under today's date divider
        assertEquals(listOf(emptyList(), listOf("Hi, how can we help?"), listOf("My order is late"), emptyList(), listOf("Let me check")),
            rows.map { cellTexts(it) })
        // Keeps only the horizontal part of each bubble container's gravity; rows without a
        // container give null.
        val bubbles = rows.map { it.findViewById<LinearLayout?>(R.id.zd_mc_message_container)?.gravity?.and(Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) }
        // Date divider null, agent START, user END, new-messages divider null, agent START.
        assertEquals(listOf(null, Gravity.START, Gravity.END, null, Gravity.START), bubbles)
        // rows[3] is the divider before the message that arrived after the user's reply.
        assertEquals(View.VISIBLE, rows[3].findViewById<View>(R.id.zuia_messages_divider_line_start).visibility)
    }

    /** An action as the service's API gives it (every key present). */
    private fun action(id: String, type: String, text: String, payload: String? = null) = JsonObject(
        listOf("uri", "default", "iconUrl", "fallback", "metadata", "amount", "currency", "state", "openOnReceive", "size")
            .associateWith { JsonNull } + mapOf("id" to JsonPrimitive(id), "type" to JsonPrimitive(type),
            "text" to JsonPrimitive(text), "payload" to JsonPrimitive(payload)),
    )

    /** The stand-in's conversation with an agent's image, file, carousel, form, and a text with a postback button
     * and two quick replies. */
    private fun conversationOfEveryKind(): String {
        val (conversationId, _) = conversation()
        server.agentMessage(conversationId, "image", buildJsonObject {
            // Only the image cell and its caption are asserted below, so the media at this URL
            // need not load.
            put("text", "A cat"); put("mediaUrl", server.url() + "/no-such/cat.png"); put("mediaType", "image/png")
        })
        server.agentMessage(conversationId, "file", buildJsonObject {
            // A mediaSize of 2048 shows as invoice.pdf (2.0 kB) in the file row.
            put("text", "invoice.pdf"); put("mediaUrl", server.url() + "/no-such/invoice.pdf"); put("mediaSize", 2048)
        })
        server.agentMessage(conversationId, "carousel", buildJsonObject {
            put("items", JsonArray(listOf(buildJsonObject {
                put("id", "item-1"); put("title", "Red shoes")
                put("actions", JsonArray(listOf(action("buy-red", "postback", "Buy red", "RED"))))
                // The item's other keys are sent as explicit nulls.
                put("size", JsonNull); put("metadata", JsonNull); put("mediaUrl", JsonNull); put("mediaType", JsonNull)
            })))
        })
        server.agentMessage(conversationId, "form", buildJsonObject {
            put("fields", JsonArray(listOf(buildJsonObject {
                put("_id", "field-1"); put("name", "name"); put("label", "Your name"); put("type", "text")
                put("metadata", JsonObject(emptyMap())); put("placeholder", "Name"); put("text", ""); put("minSize", 1)
                put("maxSize", 64); put("email", ""); put("options", JsonArray(emptyList())); put("select", JsonArray(emptyList()))
                put("selectSize", 0)
            })))
        })
        server.agentMessage(conversationId, "text", buildJsonObject {
            put("text", "Anything else?")
            // One postback action and two reply actions: the postback shows as a button in this
            // text's row, and the replies in a row of their own (rows[5] and rows[6] below).
            put("actions", JsonArray(listOf(action("track", "postback", "Track my order", "TRACK"),
                action("yes", "reply", "Yes", "YES"), action("no", "reply", "No", "NO"))))
        })
        return conversationId
    }

    /**
     * Text cells are read through cellText and other TextViews through their text; other views and
     * empty strings drop out.
     */
    private fun texts(view: View): List<String> = views(view)
        .mapNotNull { if (it.id == R.id.zuia_text_cell_text) ConversationScreenFixture.cellText(it) else (it as? TextView)?.text?.toString() }
        .filter { it.isNotEmpty() }

    @Test
    fun showsImagesFilesCarouselsFormsActionsAndQuickReplies() {
        val conversationId = conversationOfEveryKind()
        val log = messageLog()
        val vm = viewModel(conversationId)
        render(log, vm)
        val rows = rows(log)
        // under today's date divider, each with its receipt
        assertEquals(7, rows.size)
        assertEquals(1, views(rows[1]).count { it.id == R.id.zuia_message_image_cell })
        assertEquals(listOf("A cat"), cellTexts(rows[1]))
        // Just now is the receipt under the row.
        assertEquals(listOf("invoice.pdf (2.0 kB)", "Just now"), texts(rows[2]))
        assertEquals(listOf("Red shoes", "Buy red", "Just now"), texts(rows[3]))
        assertEquals(listOf("Your name", "Submit", "Just now"), texts(rows[4]))
        assertEquals(listOf("Anything else?", "Track my order", "Just now"), texts(rows[5]))
        // The quick-reply row has no receipt.
        assertEquals(listOf("Yes", "No"), texts(rows[6]))
    }

    /** The log's callbacks as the conversation screen hands them on: each one an event of [vm]'s. */
    @Suppress("UNCHECKED_CAST")
    private fun screenCallbacks(vm: ConversationViewModel, conversationId: String) = MessageLogBuilder().apply {
        // A quick reply goes out as a text message with its payload and metadata, marked as coming
        // from QUICK_REPLY.
        onReplyActionSelected = { reply ->
            reply as ReplyMessage
            vm.dispatchEvent(SendTextMessage(reply.text, reply.payload, reply.metadata, conversationId, MessageSource.QUICK_REPLY))
        }
        onSendPostbackMessage = { actionId, text -> vm.dispatchEvent(SendPostbackMessage(conversationId, actionId, text)) }
        // The cast of fields to List<ConversationEntry> is unchecked, hence the suppression.
        onFormCompleted = { fields, item ->
            vm.dispatchEvent(SendFormResponse(fields as List<ConversationEntry>, item as FormMessageContainer, conversationId))
        }
        // A tapped failed message is resent through the view model; the item is expected to be a
        // text container.
        onFailedMessageClicked = { item -> vm.dispatchEvent(ResendFailedMessage((item as TextMessageContainer).message, conversationId)) }
        // as the screen does: older messages before the oldest one shown
        onLoadMoreMessages = { wanted ->
            if (wanted) vm.dispatchEvent(LoadMoreMessages(conversationId, vm.screenState.value.conversation!!.messages.first().timestamp))
        }
    }

    /**
     * single fails if the server holds more than one conversation.
     */
    private fun stored() = server.conversations().single().messages

    @Test
    fun quickRepliesPostbacksAndFormsReachTheViewModelAndAnEmptyFieldIsRefused() {
        val conversationId = conversationOfEveryKind()
        val vm = viewModel(conversationId)
        val log = messageLog()
        render(log, vm, screenCallbacks(vm, conversationId))
        val rows = rows(log)

        views(rows[6]).filterIsInstance<Button>().first { it.text == "Yes" }.performClick()
        // Waits until the server stores a message whose payload is YES.
        settle { stored().any { it["payload"]?.jsonPrimitive?.content == "YES" } }
        assertEquals("Yes", stored().single { it["payload"]?.jsonPrimitive?.content == "YES" }["text"]!!.jsonPrimitive.content)
        // a quick reply is picked once: its row offers it no more
        layout(log)
        // Laid out again, row 6 shows no texts.
        assertEquals(emptyList<String>(), texts(rows(log)[6]))

        views(rows[5]).filterIsInstance<Button>().single { it.text == "Track my order" }.performClick()
        settle { server.conversations().single().postbacks.isNotEmpty() }
        // The stored postback carries the action's id, not its text or payload.
        assertEquals(listOf("track"), server.conversations().single().postbacks.map { it["actionId"]!!.jsonPrimitive.content })

        // the form's field left empty: refused, nothing is sent
        val form = rows[4]
        // single: the form shows exactly one input.
        val name = views(form).filterIsInstance<EditText>().single()
        form.findViewById<Button>(R.id.zuia_form_submit).performClick()
        // The empty field gets the error text Required.
        assertEquals("Required", name.error?.toString())
        // A lambda, so every call reads the server afresh.
        val responses = { stored().filter { it["type"]?.jsonPrimitive?.content == "formResponse" } }
        // Nothing is expected to be sent, so there is nothing to wait for; a fixed pause gives any
        // send time to arrive before the check.
        Thread.sleep(300)
        assertTrue(responses().isEmpty())
        name.setText("Ada")
        form.findViewById<Button>(R.id.zuia_form_submit).performClick()
        settle { responses().isNotEmpty() }
        // The stored form response holds one field, with the text typed in.
        assertEquals("Ada", responses().single()["fields"]!!.jsonArray.single().jsonObject["text"]!!.jsonPrimitive.content)
    }

    @Test
    fun scrollingUpLoadsOlderMessagesAndOffersTheLatestAndNewMessagesBelowAreAnnounced() {
        val (conversationId, _) = conversation()
        // Twelve agent messages, message 0 to message 11.
        repeat(12) { server.agentMessage(conversationId, "message $it") }
        val vm = viewModel(conversationId)
        val log = messageLog()
        // Laid out at 300 px before rendering, so only the latest messages fit and the log can
        // scroll.
        layout(log, 300)
        render(log, vm, screenCallbacks(vm, conversationId), 300)
        layout(log, 300)
        // the log opens on the latest message
        assertEquals(listOf("message 11"), cellTexts(rows(log).last()))

        // Scrolls far past the top; the list stops at its first item, and the load-more callback
        // can ask for older messages.
        log.recyclerView.scrollBy(0, -100_000)
        // Counts recorded requests whose first element is exactly the GET line for this
        // conversation's messages.
        val pages = { server.requests().count { it.first == "GET /v2/apps/$APP_ID/conversations/$conversationId/messages" } }
        settle { pages() == 1 }
        // Exactly one page of older messages is requested.
        assertEquals(1, pages())

        // scrolled up, the log offers the way back to the latest
        val unread = log.findViewById<TextView>(R.id.zma_unread_messages_button)
        assertEquals(View.VISIBLE to "See latest", unread.visibility to unread.text.toString())
        // Tapping See latest brings the last message back into view and hides the button.
        unread.performClick()
        layout(log, 300)
        assertEquals(listOf("message 11"), cellTexts(rows(log).last()))
        assertEquals(View.GONE, unread.visibility)

        // a new message while scrolled up: announced, not scrolled to
        log.recyclerView.scrollBy(0, -100_000)
        server.agentMessage(conversationId, "message 12")
        // A new view model picks up message 12, while the callbacks still go to the first view
        // model.
        render(log, viewModel(conversationId), screenCallbacks(vm, conversationId), 300)
        assertEquals(View.VISIBLE to "New messages", unread.visibility to unread.text.toString())
        // The log stays where it was scrolled, so message 12 has no row on screen.
        assertTrue(rows(log).none { cellTexts(it) == listOf("message 12") })
    }

    @Test
    fun showsReceiptsAndTheTypingRowAndRetriesAFailedMessageAndAFailedLoadMore() {
        val (conversationId, _) = conversation()
        val vm = viewModel(conversationId)
        fun container(text: String, failed: Boolean, receipt: MessageReceipt): TextMessageContainer {
            // A failed message gets CONTENT_TOO_LARGE as its reason; any other gets Sent.
            val message = Message.create(TextMessage(text)).let { if (failed) it.copy(status = Failed(FailureReason.CONTENT_TOO_LARGE)) else it.copy(status = Sent()) }
            return TextMessageContainer(message.id, null, null, Direction.OUTBOUND, Position.STANDALONE, Shape.STANDALONE,
                MessageSize.NORMAL, message.status, message, receipt)
        }
        var retries = 0
        val callbacks = screenCallbacks(vm, conversationId).apply { onRetryLoadMoreClicked = { retries++ } }
        // State built by hand, not from the view model: rows 0 to 3 are the failed load-more, the
        // sent message, the failed message, and the ErrorItem.
        callbacks.state = MessageLogState(listOf(LoadMore(LoadStatus.FAILED), container("sent", false, MessageReceipt("Sent", ReceiptIcon.TAIL_SENT)),
            container("failed once", true, MessageReceipt("Tap to retry", ReceiptIcon.FAILED)),
            ErrorItem("https://example.invalid/agent.png")),
            emptyMap(), false, false, false, "", MessagingTheme.DEFAULT, null)
        val log = messageLog()
        log.render { MessageLogRendering(callbacks) }
        layout(log)
        val rows = rows(log)
        // the receipts under the user's own messages: sent, and failed
        assertEquals(listOf("Sent", "✓"), texts(rows[1].findViewById(R.id.zd_mc_receipt_view)))
        assertEquals(listOf("Tap to retry", "!"), texts(rows[2].findViewById(R.id.zd_mc_receipt_view)))

        // Both messages are tapped, but only the failed one is sent again, so the server stores
        // just that text.
        rows[1].findViewById<View>(R.id.zuia_text_cell_text).performClick()
        rows[2].findViewById<View>(R.id.zuia_text_cell_text).performClick()
        settle { stored().isNotEmpty() }
        // A pause after the first stored message lets any second send arrive before counting.
        Thread.sleep(300)
        assertEquals(listOf("failed once"), stored().map { it["text"]!!.jsonPrimitive.content })

        val retry = rows[0].findViewById<TextView>(R.id.zuia_load_more_retry)
        assertEquals(View.VISIBLE, retry.visibility)
        // The retry button calls onRetryLoadMoreClicked once, counted by retries.
        retry.performClick()
        assertEquals(1, retries)

        // someone typing: the typing indicator's dots beside the typing agent's avatar
        assertEquals("•••", rows[3].findViewById<TextView>(R.id.zuia_typing_indicator_dots).text.toString())
        // The ErrorItem's row shows the typing dots and the avatar beside them.
        assertEquals(View.VISIBLE, rows[3].findViewById<View>(R.id.avatar).visibility)
    }

    @Test
    fun showsADateDividerForEachDayTheReceiptsAndTheRowOfAnAgentTyping() {
        val (conversationId, _) = conversation()
        // 86_400_000 ms is 24 hours before now.
        val yesterday = Date(System.currentTimeMillis() - 86_400_000L)
        server.agentMessage(conversationId, "text", buildJsonObject {
            // received is in seconds, hence the division by 1000.0.
            put("text", "Your parcel has left"); put("received", yesterday.time / 1000.0)
        })
        // One mapper is shared by every view model in this test, so the typing users it tracks
        // carry across them.
        val mapper = graph().eventMapper
        viewModel(conversationId, mapper = mapper).dispatchEvent(
            SendTextMessage("Where is it now?", null, emptyMap(), conversationId, MessageSource.COMPOSER))
        settle { stored().size == 2 }
        // the agent starts typing: the service tells the kit over its realtime connection
        val kit = ZendeskStateHolder.messaging!!.conversationKit
        runBlocking { kit.connect() }
        // Waits for the realtime connection before the agent's activity is sent.
        settle { kit.connectionStatus.value == ConnectionStatus.CONNECTED_REALTIME }
        server.agentActivity(conversationId, "typing:start")
        // Waits for the mapper to record a typing user.
        settle { mapper.typingUsers.value.isNotEmpty() }

        val log = messageLog()
        render(log, viewModel(conversationId, mapper = mapper))
        val rows = rows(log)
        // Five rows: yesterday's divider, the agent's message, today's divider, the user's
        // message, the typing row.
        assertEquals(5, rows.size)
        // Medium date in the default locale; the divider and receipt texts start with it.
        val day = { date: Date -> DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date) }
        // yesterday's divider, the agent's message with its time, today's divider, the user's own message, sent
        assertTrue(texts(rows[0]).single().startsWith(day(yesterday)))
        assertEquals(listOf("Your parcel has left"), cellTexts(rows[1]))
        val receipt = { row: View -> views(row).filterIsInstance<MessageReceiptView>().single { it.visibility == View.VISIBLE } }
        // The agent's receipt is the one visible MessageReceiptView in the row, and it starts with
        // yesterday's date.
        assertTrue(texts(receipt(rows[1])).single().startsWith(day(yesterday)))
        assertTrue(texts(rows[2]).single().startsWith(day(Date())))
        assertEquals(listOf("Where is it now?"), cellTexts(rows[3]))
        assertEquals(listOf("Sent just now", "✓"), texts(receipt(rows[3])))
        // the agent typing: the typing indicator's dots in the last row
        assertEquals("•••", rows[4].findViewById<TextView>(R.id.zuia_typing_indicator_dots).text.toString())

        // the agent stops; the user's own typing, which the service tells back, makes no typing row
        server.agentActivity(conversationId, "typing:stop")
        val vm = viewModel(conversationId, mapper = mapper)
        // The user's own typing-start goes to the server, which reports it back.
        vm.dispatchEvent(SendActivityData(ActivityData.TYPING_START, conversationId))
        // Waits until the only typing user is the current user.
        settle { mapper.typingUsers.value.map { it.id } == listOf(vm.screenState.value.currentUserId) }
        assertEquals(listOf(vm.screenState.value.currentUserId), mapper.typingUsers.value.map { it.id })
        render(log, viewModel(conversationId, mapper = mapper))
        // Four rows: with only the user typing, no typing row is shown.
        assertEquals(4, rows(log).size)
        // Disconnects so the realtime connection does not outlive the test.
        runBlocking { kit.disconnect() }
    }

    @Test
    fun aLongPressOnATextCellOpensItsMenuWhoseSelectTextItemHandsTheLogTheMessagesText() {
        val (conversationId, _) = conversation()
        server.agentMessage(conversationId, "Your code is 4711")
        val copied = mutableListOf<String>()
        val log = messageLog()
        // onCopyText records each text the log hands over.
        render(log, viewModel(conversationId), MessageLogBuilder().apply { onCopyText = { copied += it } })
        // rows[1], as row 0 is the date divider.
        val cell = views(rows(log)[1]).single { it.id == R.id.zuia_text_cell_text }

        // true means the long press was handled.
        assertTrue(cell.performLongClick())
        // The popup menu the long press opened.
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        assertEquals(listOf("Select text"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        // the menu alone copies nothing; its select-text item hands on the cell's text
        assertTrue(copied.isEmpty())
        // Selecting the item by its id hands the cell's text to onCopyText.
        menu.performIdentifierAction(R.id.zuia_text_cell_select_text, 0)
        assertEquals(listOf("Your code is 4711"), copied)
    }
}
