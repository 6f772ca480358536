package extensionsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import zendesk.ui.android.conversation.conversationextension.ConversationExtensionRendering
import zendesk.ui.android.conversation.conversationextension.ConversationExtensionView

/**
 * The conversation extension's sheet: the extension's page (its URL argument) in the extension view, closed by the
 * view's close button.
 */
internal class ConversationExtensionBottomSheetFragment : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val url = arguments?.getString("ConversationExtensionBottomSheetFragment.ARG_CONVERSATION_EXTENSION_URL").orEmpty()
        return ConversationExtensionView(requireContext()).apply {
            render { ConversationExtensionRendering(b = { dismiss() }, i = it.i.copy(url = url)) }
        }
    }
}
