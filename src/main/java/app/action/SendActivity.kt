/*
 * An Action pairing an ActivityData with the id of the conversation it is sent to, built only
 * inside this module through the internal constructor.
 */
package app.action

import app.conversation.model.ActivityData

class SendActivity internal constructor(
    val activityData: ActivityData,
    val conversationId: String,
) : Action() {

    override fun equals(other: Any?) = when {
        this === other -> true
        other !is SendActivity -> false
        activityData !== other.activityData -> false
        conversationId != other.conversationId -> false
        else -> true
    }

    /**
     * Folds the activityData hash and the conversation id hash with the 31 multiplier.
     */
    override fun hashCode(): Int {
        var result = activityData.hashCode()
        result = 31 * result + conversationId.hashCode()
        return result
    }

    override fun toString(): String {
        return "SendActivityData(activityData=$activityData, conversationId=$conversationId)"
    }
}
