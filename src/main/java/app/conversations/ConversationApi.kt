package app.conversations

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The conversations list's view model factory: each view model it is asked for is one [create] makes. */
internal class ConversationApi(private val create: () -> ConversationsListViewModel) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
}
