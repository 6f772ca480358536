/*
 * An Action wrapping a ReplyMode as the visit type to set. Equality and the hash delegate entirely
 * to that value.
 */
package app.action

import app.conversation.model.ReplyMode

class SetVisitType internal constructor(
    val visitType: ReplyMode
) : Action() {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is SetVisitType -> false
        visitType != other.visitType -> false
        else -> true
    }

    override fun hashCode(): Int {
        return visitType.hashCode()
    }

    override fun toString(): String {
        return "SetVisitType(visitType=$visitType)"
    }
}
