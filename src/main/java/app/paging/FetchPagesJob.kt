/*
 * Holds every argument from construction and later forwards them unchanged to fetchPages on the
 * session from PagingSession.of, suspending until its deferred completes and returning that value.
 */
package app.paging

import app.model.PageOffset
import app.model.PagingConfig
import kotlinx.coroutines.CoroutineScope

class FetchPagesJob(
  private val session: PagingSession, private val pages: List<Any?>, private val keys: List<Any?>,
  private val values: List<Any?>, private val pagingConfig: PagingConfig, private val pageOffset: PageOffset, private val requestId: Long,
) {
  suspend fun CoroutineScope.fetch(): Any? {
    return PagingSession.of(session).fetchPages(pages, keys, values, pagingConfig, pageOffset, requestId).await()
  }
}
