/*
 * Holds the outcome of handling an action: an optional new access level, the conversation events
 * to emit, further actions to run and a ChatResult, with value equality over all four.
 */
package app.action

import chat.events.ChatError
import chat.events.ChatResult
import chat.events.ConversationEvent
import chat.events.Failure

/**
 * Every argument has a default, so Ends() alone means no access change, no events, no follow-up
 * actions and a Failure carrying ChatError.DEFAULT.
 */
class Ends internal constructor(
    val newAccessLevel: AccessAction? = null,
    events: List<ConversationEvent> = listOf(),
    supplementaryActions: List<Action> = listOf(),
    result: ChatResult<*> = Failure(ChatError.DEFAULT)
) {
    val result = result
    val events = events
    val supplementaryActions = supplementaryActions

    override fun equals(other: Any?) = when {
        this === other -> true
        other !is Ends -> false
        newAccessLevel != other.newAccessLevel -> false
        events != other.events -> false
        supplementaryActions != other.supplementaryActions -> false
        result != other.result -> false
        else -> true
    }

    override fun hashCode(): Int {
        // A null newAccessLevel contributes 0. The local is named result1 because result already
        // names the property.
        var result1 = newAccessLevel?.hashCode() ?: 0
        result1 = 31 * result1 + events.hashCode()
        result1 = 31 * result1 + supplementaryActions.hashCode()
        result1 = 31 * result1 + result.hashCode()
        return result1
    }

    override fun toString(): String {
        return "Ends(" +
            "newAccessLevel=$newAccessLevel, " +
            "events=$events, " +
            "supplementaryActions=$supplementaryActions, " +
            "result=$result" +
            ")"
    }

}
