/*
 * Pairs a request number with a deferred; equality compares both fields.
 */
package app.paging

import kotlinx.coroutines.CompletableDeferred

data class RequestSignal(val requestNo: Int, val signal: CompletableDeferred<*>)
