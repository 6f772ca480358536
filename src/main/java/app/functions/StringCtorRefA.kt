/*
 * Function object that wraps each given string in a new StringHolder.
 */
package app.functions

import app.core.StringHolder

@Suppress("ktlint:standard:filename")
object StringCtorRefA: (String)->StringHolder {
    override fun invoke(p1: String): StringHolder = StringHolder(p1)
}
