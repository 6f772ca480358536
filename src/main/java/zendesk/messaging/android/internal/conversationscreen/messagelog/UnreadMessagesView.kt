/*
 * Redraws the unread-messages button from a rendering made by applying the caller's update to the
 * previous one. The click listener reads `rendering` at tap time, so each render changes what a
 * tap calls without binding a new listener.
 */
package zendesk.messaging.android.internal.conversationscreen.messagelog

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import app.unread.UnreadMessagesRendering
import app.unread.UnreadMessagesStatus
import be.alvirel.mobileappclient.R

/** The message log's button below its visible rows: "New messages" or "See latest", in its rendering's colours. */
class UnreadMessagesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatButton(context, attrs) {

    var rendering = UnreadMessagesRendering()
        private set

    init {
        setOnClickListener { rendering.onClicked() }
    }

    /**
     * Any status other than NEW_MESSAGES gets the "see latest" text. The state's icon background
     * colour becomes the button's background tint.
     */
    fun render(update: (UnreadMessagesRendering) -> UnreadMessagesRendering) {
        rendering = update(rendering)
        val state = rendering.state
        text = context.getString(
            if (state.status == UnreadMessagesStatus.NEW_MESSAGES) R.string.zma_new_messages else R.string.zma_see_latest,
        )
        setTextColor(state.textColor)
        backgroundTintList = ColorStateList.valueOf(state.iconBackgroundColor)
    }
}
