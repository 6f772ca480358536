/*
 * Old and new postback actions of a message, each paired with a flag.
 */
package app.chat2

import app.conversation.model.PostbackAction

internal data class PostbackDiffData(
    val isOldPostbackMessageAction: Boolean,
    val isNewPostbackMessageAction: Boolean,
    val oldPostbackMessageAction: PostbackAction?,
    val newPostbackMessageAction: PostbackAction?
)
