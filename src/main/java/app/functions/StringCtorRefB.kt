/*
 * Function object that wraps each given string in a new StringToken.
 */
package app.functions

import app.values.StringToken

@Suppress("ktlint:standard:filename")
object StringCtorRefB: (String)->StringToken {
    override fun invoke(p1: String): StringToken = StringToken(p1)
}
