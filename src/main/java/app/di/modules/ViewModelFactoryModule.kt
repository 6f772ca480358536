package app.di.modules

import app.conversations.ConversationApi
import app.conversations.ConversationsListViewModel

/** The module (of kind [kind]) that makes the conversations list's view model factory from the view model's maker. */
internal class ViewModelFactoryModule(val kind: Int) {
    fun viewModelFactory(create: () -> ConversationsListViewModel): ConversationApi = ConversationApi(create)
}
