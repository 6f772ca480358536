/*
 * Builds a ConversationFragment whose arguments bundle carries the credentials, the conversation
 * id, an optional notification id, the optional serialized navigation logic and the
 * default-conversation flag.
 */
package fragments

import android.os.Bundle
import app.chat2.ConversationFragment
import androidx.fragment.app.Fragment
import kotlinx.serialization.json.Json
import screennavigation.MessagingScreenNavigation

/** Makes the conversation screen's fragment with its arguments (the keys the fragment and its view model read). */
object ConversationFragmentFactory {
    fun newInstance(
        credentials: String?,
        conversationId: String?,
        proactiveId: Int?,
        navigation: MessagingScreenNavigation?,
        shouldStartDefaultConversation: Boolean?,
    ): Fragment = ConversationFragment().apply {
        arguments = Bundle().apply {
            putString("ConversationFragment.ARG_CREDENTIALS", credentials)
            putString("ConversationFragment.ARG_CONVERSATION_ID", conversationId)
            // The key is absent when proactiveId is null.
            proactiveId?.let { putInt("NOTIFICATION_ID", it) }
            navigation?.let {
                // Navigation is stored as JSON text from its serializer, and the key is left out
                // when it is null.
                putString("ConversationFragment.ARG_MESSAGING_SCREEN_NAVIGATION_LOGIC",
                    Json.encodeToString(MessagingScreenNavigation.serializer(), it))
            }
            // A null flag is stored as false, so this key is always present.
            putBoolean("ConversationFragment.ARG_SHOULD_START_DEFAULT_CONVERSATION", shouldStartDefaultConversation == true)
        }
    }
}
