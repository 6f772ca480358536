package guide.article

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.MessagingTheme
import app.conversation.events.ConversationEventSender
import app.guidekit.GuideKit
import article.Dismiss
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The article viewer's view model: it reads the articles the viewer is asked to load through the guide kit, keeps
 * the ones opened before to go back to, and turns the menu and attachment taps into the viewer's commands.
 */
internal class GuideArticleViewerViewModel(
    private val guideKit: GuideKit,
    private val eventSender: ConversationEventSender,
) : ViewModel() {
    private val state = MutableStateFlow<ConversationsState>(Idle(emptyList(), "", MessagingTheme.DEFAULT))
    val viewState: StateFlow<ConversationsState> = state

    private val commands = Channel<ArticleViewerCommand>(Channel.BUFFERED)
    val events = commands.receiveAsFlow()

    private var loadJob: Job? = null

    fun onEvent(event: ArticleViewerEvent) {
        when (event) {
            is RefreshTheme -> state.update { it.copyWith(it.backStack, it.url, event.theme) }
            is Load -> {
                val current = state.value
                // the article shown goes on the back stack when another one is opened from it
                val backStack = if (current is Loaded && current.url != event.url) {
                    current.backStack + Action(current.url)
                } else {
                    current.backStack
                }
                load(event.url, backStack)
            }
            GoBack -> {
                val current = state.value
                val previous = current.backStack.lastOrNull()
                if (previous == null) commands.trySend(Dismiss) else load(previous.url, current.backStack.dropLast(1))
            }
            MenuItemEvent.SHARE -> commands.trySend(ShareUrl(state.value.url))
            MenuItemEvent.OPEN_IN_BROWSER -> commands.trySend(LoadUrlInBrowser(state.value.url))
            is OpenAttachment -> commands.trySend(LoadUrlInBrowser(event.attachment.contentUrl))
        }
    }

    private fun load(url: String, backStack: List<Action>) {
        loadJob?.cancel()
        state.update { ArticleLoading(backStack, url, it.messagingTheme) }
        loadJob = viewModelScope.launch {
            val next = try {
                val article = guideKit.getArticle(url)
                // the host app hears of each article the user reads
                ConversationEventSender.sendLocationEvent(eventSender, article.id, article.title)
                Loaded(backStack, article.url, state.value.messagingTheme, article.title, article.body, article.attachments)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Error(backStack, url, state.value.messagingTheme)
            }
            state.value = next
        }
    }
}
