/*
 * Function object that wraps each given string in a new StringRecord.
 */
package app.functions

import app.values.StringRecord

@Suppress("ktlint:standard:filename")
object StringCtorRefC: (String)->StringRecord {
    override fun invoke(p1: String): StringRecord = StringRecord(p1)
}
