package app.chat.extension

import app.analytics.ExtensionLaunchedEvent
import app.conversation.ExtensionSource

/**
 * Tracks the extension's launch through the view model's analytics. Moved as it stands from
 * MessagingSuspendAction (actionId 17), a merged class that can't compile.
 */
internal fun ExtensionViewModel.trackExtensionLaunched(argument: String) {
    var source = ""
    val viewModel = this
    val analytics = viewModel.analyticsProcessor
    // A missing launch type is tracked as an empty string.
    val launchType = viewModel.savedStateHandle.get("ConversationExtensionBottomSheetFragment.ARG_CONVERSATION_EXTENSION_LAUNCH_TYPE") as String?
        ?: ""
    val extensionType = argument
    // valueOf throws IllegalArgumentException for a name with no matching
    // ExtensionSource.
    try {
        source = ExtensionSource.valueOf(extensionType).value
    } catch (e: IllegalArgumentException) {
        // Unknown types are tracked with an empty source.
    }
    analytics.track(ExtensionLaunchedEvent(launchType, source))
}
