/*
 * Reports whether the owner's key still equals the text of the input held in its state. Kinds 0
 * and 1 both delegate to a kind-2 check, and a null owner gives false for them.
 */
package app.async

import text.SourceValue

class SourceCheck(val owner: SourceOwner?, val kind: Int) :
    kotlin.jvm.functions.Function0<Boolean> {

    override fun invoke(): Boolean =
        when (kind) {
            0 -> owner?.let { SourceCheck(it, 2).invoke() } ?: false
            1 -> owner?.let { SourceCheck(it, 2).invoke() } ?: false
            else -> {
                val o = owner!!
                val source = o.key
                val cur = (o.state.value as SourceValue?)?.input?.text
                source == cur
            }
        }
}
