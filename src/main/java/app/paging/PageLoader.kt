/*
 * Picks a session call by variant: 0 returns fetch() directly, 1 awaits sender(), and any other
 * value awaits primary().
 */
package app.paging

import kotlinx.coroutines.CoroutineScope

class PageLoader(private val session: PagingSession, private val variant: Int) {
  suspend fun CoroutineScope.load(): Any? {
    return when (variant) {
      0 -> PagingSession.of(session).fetch()
      1 -> PagingSession.of(session).sender().await()
      else -> PagingSession.of(session).primary().await()
    }
  }
}
