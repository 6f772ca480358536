package app.chat2

import analytics.AnalyticsProcessor
import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.SavedStateHandle
import app.banner.BlurBannerService
import app.conversation.ChatClientFixture.Companion.APP_ID
import app.conversation.ChatClientFixture.Companion.INTEGRATION_ID
import app.conversation.events.ConversationEventSender
import app.helpers.JsonDateUtils
import app.mapping.ChatInputStateFlow
import app.messaging.setup.ZendeskStateHolder
import app.net.holder.TypedHolder
import app.task.MetadataRepository
import app.upload.UriListWrapper
import conversation.ActiveScreenRegistry
import flags.FeatureFlagManager
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import be.alvirel.mobileappclient.R
import servers.ChatServer
import zendesk.messaging.android.internal.conversationscreen.messagelog.MessageLogView
import settings.MessagingSettings
import settings.ThemeColors
import java.time.Duration

/** The conversation screen's view model over the signed-in messaging's kit, as the screen's tests make it. */
object ConversationScreenFixture {
    /** A new conversation of [userId]'s, created over [server]'s REST API; its id. */
    fun conversation(server: ChatServer, jwt: String, userId: String): String =
        OkHttpClient().newCall(Request.Builder().url(server.url() + "/v2/apps/$APP_ID/appusers/$userId/conversations")
            .header("Authorization", "Bearer $jwt").post("{}".toRequestBody("application/json".toMediaType())).build())
            .execute().use { JSONObject(it.body!!.string()) }.getJSONObject("conversation").getString("_id")

    /** The screen's view model for [conversationId] on [scope], over the signed-in messaging's kit. */
    fun viewModel(
        scope: CoroutineScope,
        conversationId: String,
        divider: JsonDateUtils = JsonDateUtils(),
        mapper: ChatInputStateFlow? = null,
        multiConversations: Boolean = false,
    ): ConversationViewModel {
        val app = RuntimeEnvironment.getApplication()
        val kit = ZendeskStateHolder.messaging!!.conversationKit
        val theme = ThemeColors::class.java.constructors.first { it.parameterCount == 17 }
            .newInstance(*arrayOfNulls<Any>(17)) as ThemeColors
        val settings = MessagingSettings(INTEGRATION_ID, true, "Brand", "Support", "We reply fast", "", theme, theme,
            true, true, true, "Brand", true, false, false, true, multiConversations, true)
        val sender = ConversationEventSender({}, kit)
        val logMapper = mapper ?: ChatInputStateFlow(kit, app)
        return ConversationViewModel(
            settings, logMapper, divider,
            SavedStateHandle(mapOf("ConversationFragment.ARG_CONVERSATION_ID" to conversationId)),
            ActiveScreenRegistry(), scope, UriListWrapper(app),
            MetadataRepository(kit, app.getSharedPreferences("drafts", Context.MODE_PRIVATE)), logMapper,
            TypedHolder(app), BlurBannerService(kit), sender, AnalyticsProcessor(sender), FeatureFlagManager(),
        )
    }

    /** The texts of the message log's text cells, top to bottom, once laid out on a phone-sized screen. */
    fun shownTexts(activity: Activity): List<String> =
        logViews(activity).filter { it.id == R.id.zuia_text_cell_text }.map { cellText(it) }

    /** The message log's views, top to bottom, once laid out on a phone-sized screen. */
    fun logViews(activity: Activity): List<View> {
        val log = activity.findViewById<MessageLogView>(R.id.zuia_message_log_view)
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 8000)
        return views(log.recyclerView)
    }

    /** [view] and all views under it, depth first. */
    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** The text a message's text cell ([cell], its composed view) shows, as accessibility reads it; "" before composed. */
    fun cellText(cell: View): String = textNode(cell)?.config?.getOrNull(SemanticsProperties.Text).orEmpty().joinToString("") { it.text }

    /** The links a message's text cell ([cell]) offers, each a tappable action labelled with the link's text. */
    fun cellLinks(cell: View): List<CustomAccessibilityAction> =
        textNode(cell)?.config?.getOrNull(SemanticsActions.CustomActions).orEmpty()

    private fun textNode(cell: View): SemanticsNode? {
        val root = (cell as ViewGroup).getChildAt(0) as ViewRootForTest? ?: return null
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return all(root.semanticsOwner.unmergedRootSemanticsNode).firstOrNull { it.config.getOrNull(SemanticsProperties.Text) != null }
    }

    /**
     * Runs the main looper's due and coming work (a second of its clock). A test that composed message cells calls it
     * when done: Compose's dispatcher, whose queued work is dropped when a test ends, would wait for it for good, and
     * the compositions of the tests after it would stop.
     */
    fun finishComposing() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Runs the main looper until [done] or [millis] pass. */
    fun settle(millis: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
