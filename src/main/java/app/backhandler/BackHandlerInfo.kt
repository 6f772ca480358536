/*
 * Pairs an owner with compositeKey as a value key: equality, hash and string form all use both
 * fields, so instances with equal pairs match as map or set keys.
 */
package app.backhandler

import handlerinfo.HandlerInfoBase

class BackHandlerInfo(
    @JvmField val compositeKey: Long,
    @JvmField val owner: Any,
) : HandlerInfoBase() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BackHandlerInfo) return false
        if (owner != other.owner) return false
        return compositeKey == other.compositeKey
    }

    override fun hashCode(): Int = compositeKey.hashCode() + owner.hashCode() * 31

    override fun toString(): String = "BackHandlerInfo(owner=$owner, compositeKey=$compositeKey)"
}
