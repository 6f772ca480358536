/*
 * Turns parameterless screen callbacks into actions chosen by id. Id 0 navigates back, 1 sends
 * StateHolderRef to create a conversation, 2 RetryLoad, 3 Refresh to load more, and 4
 * StateHolderAlt to return loading to IDLE. Any other id sends Reset.
 */
package app.conversations

internal class ScreenEventCallback(private val conversationsListFragment: ConversationsListFragment, private val id: Int) :
    Function0<Unit> {
    override fun invoke() {
        when(id) {
            // Going through the activity's OnBackPressedDispatcher lets registered back callbacks
            // handle the press before the default behavior.
            0 -> conversationsListFragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            2 -> {
                conversationsListFragment.conversationsListScreenViewModel.handleAction(RetryLoad)
            }
            1 -> {
                conversationsListFragment.conversationsListScreenViewModel.handleAction(StateHolderRef)
            }
            3 -> {
                conversationsListFragment.conversationsListScreenViewModel.handleAction(Refresh)
            }
            4 -> {
                conversationsListFragment.conversationsListScreenViewModel.handleAction(StateHolderAlt)
            }
            else -> {
                conversationsListFragment.conversationsListScreenViewModel.handleAction(Reset)
            }
        }

    }
}
