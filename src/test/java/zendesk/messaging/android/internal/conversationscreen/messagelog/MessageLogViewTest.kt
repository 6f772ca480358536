@file:OptIn(com.facebook.react.common.annotations.UnstableReactNativeAPI::class)

package zendesk.messaging.android.internal.conversationscreen.messagelog

import analytics.AnalyticsProcessor
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.SavedStateHandle
import app.banner.BlurBannerService
import app.chat.MessagingTheme
import app.chat2.ConversationStatus
import app.chat2.ConversationViewModel
import app.chat2.MessageSource
import app.chat2.SendTextMessage
import app.conversation.ChatClientFixture
import app.conversation.ChatClientFixture.Companion.APP_ID
import app.conversation.ChatClientFixture.Companion.INTEGRATION_ID
import app.conversation.ChatClientFixture.Companion.SECRET
import app.conversation.events.ConversationEventSender
import app.helpers.JsonDateUtils
import app.mapping.ChatInputStateFlow
import app.messaging.setup.ZendeskStateHolder
import app.messaging.state.MessageLogState
import app.net.holder.TypedHolder
import app.task.MetadataRepository
import app.upload.UriListWrapper
import app.util.messagelog.MessageLogBuilder
import app.messaging.state.MessageLogRendering
import be.alvirel.mobileappclient.MainApplication
import be.alvirel.mobileappclient.R
import com.zendeskMessaging.MessagingModuleFixture
import conversation.ActiveScreenRegistry
import flags.FeatureFlagManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import servers.ChatServer
import settings.MessagingSettings
import settings.ThemeColors
import android.view.Gravity

/**
 * Job 1, the message log: the conversation screen's view model over the signed-in user's kit (messaging started
 * through the app's module, against the chat-service stand-in), its state rendered into a message log in an
 * activity, and the rows the log shows.
 */
@RunWith(RobolectricTestRunner::class)
class MessageLogViewTest {
    private val server = ChatServer(0, APP_ID, INTEGRATION_ID, SECRET)
    private val http = OkHttpClient()
    private val sdkScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @After
    fun close() {
        ZendeskStateHolder.messaging = null
        sdkScope.cancel()
        server.close()
    }

    /** A signed-in user's new conversation on the stand-in, and the user's token. */
    private fun conversation(): Pair<String, String> {
        val jwt = ChatClientFixture.jwt("ext-1")
        val userId = MessagingModuleFixture.signIn(server, jwt)
        val id = http.newCall(Request.Builder().url(server.url() + "/v2/apps/$APP_ID/appusers/$userId/conversations")
            .header("Authorization", "Bearer $jwt").post("{}".toRequestBody("application/json".toMediaType())).build())
            .execute().use { JSONObject(it.body!!.string()) }.getJSONObject("conversation").getString("_id")
        return id to jwt
    }

    /** The screen's view model for [conversationId], once its conversation is loaded. */
    private fun viewModel(conversationId: String): ConversationViewModel {
        val kit = ZendeskStateHolder.messaging!!.conversationKit
        val theme = ThemeColors::class.java.constructors.first { it.parameterCount == 17 }
            .newInstance(*arrayOfNulls<Any>(17)) as ThemeColors
        val settings = MessagingSettings(INTEGRATION_ID, true, "Brand", "Support", "We reply fast", "", theme, theme,
            true, true, true, "Brand", true, false, false, true, false, true)
        val sender = ConversationEventSender({}, kit)
        val mapper = ChatInputStateFlow(kit)
        val vm = ConversationViewModel(
            settings, mapper, JsonDateUtils(),
            SavedStateHandle(mapOf("ConversationFragment.ARG_CONVERSATION_ID" to conversationId)),
            ActiveScreenRegistry(), sdkScope, UriListWrapper(),
            MetadataRepository(kit, app.getSharedPreferences("drafts", Context.MODE_PRIVATE)), mapper,
            TypedHolder(app), BlurBannerService(kit), sender, AnalyticsProcessor(sender), FeatureFlagManager(),
        )
        settle { vm.screenState.value.status == ConversationStatus.SUCCESS }
        return vm
    }

    private fun settle(millis: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** A message log in an activity, laid out on a phone-sized screen. */
    private fun messageLog(): MessageLogView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val log = MessageLogView(activity)
        activity.setContentView(log)
        return log
    }

    /** [vm]'s state rendered into [log] (its entries and theme, as the conversation screen hands them on). */
    private fun render(log: MessageLogView, vm: ConversationViewModel, builder: MessageLogBuilder = MessageLogBuilder()) {
        val state = vm.screenState.value
        builder.state = MessageLogState(state.messageLog, state.entryStates, false, false, false, "",
            state.theme ?: MessagingTheme.DEFAULT, null)
        log.render { MessageLogRendering(builder) }
        layout(log)
    }

    private fun layout(log: MessageLogView) {
        ShadowLooper.idleMainLooper()
        log.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        log.layout(0, 0, 1080, 4000)
    }

    /** The rows shown, top to bottom. */
    private fun rows(log: MessageLogView): List<View> = (0 until log.recyclerView.childCount).map { log.recyclerView.getChildAt(it) }

    /** The texts of the text cells in [row]. */
    private fun cellTexts(row: View): List<String> = views(row).filter { it.id == R.id.zuia_text_cell_text }
        .map { (it as TextView).text.toString() }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    @Test
    fun showsTheConversationsTextMessagesInboundAtTheStartAndTheUsersOwnAtTheEnd() {
        val (conversationId, _) = conversation()
        server.agentMessage(conversationId, "Hi, how can we help?")
        viewModel(conversationId).dispatchEvent(
            SendTextMessage("My order is late", null, emptyMap(), conversationId, MessageSource.COMPOSER))
        settle { server.conversations().single().messages.size == 2 }

        val log = messageLog()
        render(log, viewModel(conversationId))
        val rows = rows(log)
        assertEquals(listOf(listOf("Hi, how can we help?"), listOf("My order is late")), rows.map { cellTexts(it) })
        val bubbles = rows.map { it.findViewById<LinearLayout>(R.id.zd_mc_message_container).gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK }
        assertEquals(listOf(Gravity.START, Gravity.END), bubbles)
    }
}
