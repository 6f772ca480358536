package extensionsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.chat.extension.ErrorState2
import app.chat.extension.ExtensionAction
import app.chat.extension.ExtensionUiState
import app.chat.extension.ExtensionViewModel
import app.chat.extension.LoadUrl
import app.chat.extension.SetTheme
import app.chat.extension.SetTitle
import app.chat.extension.SuccessState
import app.concurrent.ThemeFactory
import app.messaging.setup.MessagingInitializer
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import conversation.MessagingController
import conversation.extension.ConversationExtensionState
import conversation.extension.WebSdkRendering
import core.Success
import kotlinx.coroutines.launch
import util.createMessagingTheme
import zendesk.ui.android.conversation.conversationextension.ConversationExtensionRendering
import zendesk.ui.android.conversation.conversationextension.ConversationExtensionView

/**
 * The conversation extension's sheet: the extension's page (its URL argument) in the extension view, as its view
 * model ([ExtensionViewModel], over the messaging initialised for the sheet's credentials) has it: loading, loaded or
 * failed, with the page's title and the pages to go back to; the view's buttons and the page's load are the view
 * model's actions, and the sheet closes when the view model dismisses it (or without messaging for its credentials).
 */
internal class ConversationExtensionBottomSheetFragment : BottomSheetDialogFragment() {
    lateinit var extensionView: ConversationExtensionView
    lateinit var viewModel: ExtensionViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ConversationExtensionView(requireContext()).also { extensionView = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch { setUp() }
    }

    private suspend fun setUp() {
        val credentials = arguments?.getString("ConversationExtensionBottomSheetFragment.ARG_CREDENTIALS")
            ?.let { ThemeFactory.parseCredentials(it) }
        val controller = credentials?.let { (MessagingInitializer.initialize(requireContext(), it) as? Success)?.value }
        if (controller !is MessagingController) return dismiss()
        val component = controller.component
        // the view model's saved state holds the sheet's arguments (its URL, size, source, launch type, conversation)
        val factory = viewModelFactory {
            initializer {
                ExtensionViewModel(createSavedStateHandle(), component.analyticsProcessorProvider.get(),
                    component.eventDispatcherProvider.get())
            }
        }
        viewModel = ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)[ExtensionViewModel::class]
        viewModel.onAction(SetTheme(createMessagingTheme(requireContext(), component.messagingSettings,
            component.userLightColors, component.userDarkColors)))
        viewModel.onAction(LoadUrl(viewModel.uiState.value.url))
        viewLifecycleOwner.lifecycleScope.launch { viewModel.actionFlow.collect { dismiss() } }
        viewModel.uiState.collect { state -> extensionView.render { rendering(state) } }
    }

    /** What the extension view shows of [state]: an idle or loading page loads, a loaded one shows, a failed one offers a retry. */
    private fun rendering(state: ExtensionUiState): ConversationExtensionRendering {
        val theme = state.messagingTheme
        val content = when (state) {
            is SuccessState -> WebSdkRendering.SUCCESS
            is ErrorState2 -> WebSdkRendering.ERROR
            else -> WebSdkRendering.LOADING
        }
        return ConversationExtensionRendering(
            b = { viewModel.onAction(ExtensionAction.Close) },
            d = { title -> viewModel.onAction(SetTitle(title)) },
            h = { viewModel.onAction(ExtensionAction.Back) },
            i = ConversationExtensionState(
                content, theme.onBackgroundColor, theme.backgroundColor, theme.elevatedColor, theme.onBackgroundColor,
                theme.actionColor, theme.primaryColor, theme.elevatedColor, state.title, state.url, "",
                state.backStack.isNotEmpty(),
            ),
            onPageLoaded = { viewModel.onAction(ExtensionAction.PageLoaded) },
            onPageError = { viewModel.onAction(ExtensionAction.PageError) },
            onRetryButtonClicked = { viewModel.onAction(ExtensionAction.Retry) },
            onUrlLoading = { link -> viewModel.onAction(LoadUrl(link)) },
        )
    }
}
