/*
 * Suspend function: kind 0 tests whether a number is positive; other kinds wait three seconds.
 */
package app.flow

import kotlinx.coroutines.delay

class DelayPredicate(val kind: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? =
        when (kind) { 0 -> (value as Number).toInt() > 0; else -> delay(3000L) }
}
