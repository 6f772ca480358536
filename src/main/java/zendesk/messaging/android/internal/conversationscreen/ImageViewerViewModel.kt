package zendesk.messaging.android.internal.conversationscreen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.MessagingTheme
import app.chat2.ImageViewerState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/** The image viewer's state (theme, the user's token for private attachments) and its one-off actions. */
internal class ImageViewerViewModel : ViewModel() {
    val mutableState = MutableStateFlow(ImageViewerState(MessagingTheme.DEFAULT, null))
    val state: StateFlow<ImageViewerState> = mutableState.asStateFlow()
    val uiStateFlow: Flow<ImageViewerState> get() = state

    private val actions = Channel<ImageViewerAction>()
    val actionFlow: Flow<ImageViewerAction> = actions.receiveAsFlow()

    /** Asks the viewer to close. */
    fun close() {
        viewModelScope.launch { actions.send(ImageViewerAction.Close) }
    }
}

/** What the image viewer's activity is asked to do. */
internal sealed class ImageViewerAction {
    /** Close the viewer. */
    object Close : ImageViewerAction()
}
