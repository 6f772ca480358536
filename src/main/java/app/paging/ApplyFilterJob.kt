/*
 * Runs one of three suspending actions chosen by variant, casting owner and extra to the types
 * that branch needs, so a mismatched owner or extra throws ClassCastException.
 */
package app.paging

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import app.store.ScrollHelper
import app.work.FilterBlock
import kotlinx.coroutines.CoroutineScope

class ApplyFilterJob(
  private val owner: Any, private val flag: Boolean, private val extra: Any, private val variant: Int,
) {
  suspend fun CoroutineScope.apply(): Any? {
    return when (variant) {
      0 -> PagingSession.of(owner as PagingSession).applyCollection(extra as Collection<*>, flag).await()
      1 -> {
        // The target is 1.0 when flag is set and 0.8 otherwise, and animateTo suspends until the
        // animation finishes.
        val f = if (flag) 1.0f else 0.8f
        (owner as Animatable<Float, *>).animateTo(f, extra as AnimationSpec<Float>)
        Unit
      }
      else -> {
        val helper = owner as ScrollHelper
        val block = FilterBlock(helper, null, extra as Function1<*, *>, flag)
        helper.execute(flag, block)
      }
    }
  }
}
