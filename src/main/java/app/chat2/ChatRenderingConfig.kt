package app.chat2

import app.banner.state.BannerState
import app.banner.state.HiddenBanner
import app.chat.AgentInfo
import app.chat.ChatItem
import app.chat.LoadStatus
import app.chat.MessagingTheme
import app.conversation.model.Conversation
import chat.events.ConnectionStatus
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * What the conversation screen shows: its header (title, description, icon, subtitle), the conversation and its
 * message log, the composer (text, focus, read-only), who is typing, the connection, loading and load-more state,
 * dialogs and banners.
 */
data class ChatRenderingConfig(
    val theme: MessagingTheme? = null,
    val avatarConfig: String = "",
    val openLastConversation: String = "",
    val timeSpecificIcons: String? = null,
    val errorDialogTitle: String = "",
    val messageLog: List<ChatItem> = emptyList(),
    val conversation: Conversation? = null,
    val loading: Boolean = false,
    val connectionStatus: ConnectionStatus? = null,
    val composerText: String = "",
    val entryStates: Map<String, Any> = emptyMap(),
    val dialogVisible: Boolean = false,
    val loadMoreStatus: LoadStatus = LoadStatus.NONE,
    val readOnly: Boolean = false,
    val status: ConversationStatus = ConversationStatus.IDLE,
    val currentUserId: String = "",
    val composerFocused: Boolean = false,
    val subtitle: String = "",
    val showConversationList: Boolean = false,
    val banners: ImmutableList<Any> = persistentListOf(),
    val typingUsers: List<AgentInfo> = emptyList(),
    val pendingScroll: Boolean = false,
    /** The failed-message banner shows: a message failed to send (until the banner is dismissed or none stays failed). */
    val errorVisible: Boolean = false,
    /** The wait-time banner's content, as the view model's wait-time banner service gives it. */
    val waitTimeType: BannerState = HiddenBanner,
    val attachmentsEnabled: Boolean = false, val gallerySupported: Boolean = false,
)

/** Where loading the screen's conversation stands. */
enum class ConversationStatus { IDLE, LOADING, SUCCESS, FAILED }

/** A postback button's state: sending, or done. */
enum class ActionStatus { IDLE, LOADING }

/** The screen's effect once its conversation has first loaded. */
object ConversationLoaded
