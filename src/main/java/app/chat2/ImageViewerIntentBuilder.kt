/*
 * Builds the intent that opens ImageViewerActivity, carrying the credentials extra and, only when
 * a conversation id is given, that id as well.
 */
package app.chat2

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import zendesk.messaging.android.internal.conversationscreen.ImageViewerActivity

internal class ImageViewerIntentBuilder(
    context: FragmentActivity,
    credentials: String,
    conversationId: String?
) {

    val intent: Intent = Intent(context, ImageViewerActivity::class.java).apply {
        this.credentials = credentials
        if (conversationId != null) {
            putExtra(
                "ConversationFragment.ARG_CONVERSATION_ID",
                conversationId
            )
        }
    }
}
