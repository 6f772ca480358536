/*
 * Moves to pageIndex by one of three routes chosen by variant, casting owner to a paging session,
 * a scroll semantics node, or K0.B_2.
 */
package app.paging

import app.ui.screens.ScrollSemanticsNode
import kotlinx.coroutines.CoroutineScope

class PageScroller(private val owner: Any, private val pageIndex: Int, private val variant: Int) {
  suspend fun CoroutineScope.scroll(): Any? {
    return when (variant) {
      0 -> PagingSession.of(owner as PagingSession).pageAt(pageIndex).await()
      1 -> {
        (owner as ScrollSemanticsNode).scrollStateHolder.scrollTo(pageIndex)
        Unit
      }
      else -> {
        val source = owner as K0.B_2
        source.i()
        // The offset fraction is fixed at zero, inside the accepted -0.5 to 0.5 range.
        val f = 0.0
        if (-0.5 <= f && f <= 0.5) {} else F0.a_2.a("pageOffsetFraction $f is not within the range -0.5 to 0.5")
        source.r(0.0f, source.j(pageIndex), true)
        Unit
      }
    }
  }
}
