/*
 * Exposes an event object as a FunctionAdapter whose delegate names that event's
 * setCompletionResult method, with kind choosing the event type. equals compares the delegates of
 * both wrappers and hashCode hashes this wrapper's delegate, so both rest on the delegate's own
 * equality rather than on kind or event directly.
 */
package app.dispatch

import app.miraren.core.event.BlockStateEvent
import app.miraren.core.event.ForegroundServiceEvent
import base.FunctionDelegate
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.i_2

/** Сравнивается и хешируется по ссылке на setCompletionResult своего события. */
class FunctionDelegateWrapper(val kind: Int, val event: Any) : FunctionAdapter {

  /**
   * Kind 0 casts event to BlockStateEvent and any other kind casts it to ForegroundServiceEvent.
   * An event of the wrong type throws ClassCastException here, and so also from equals and
   * hashCode.
   */
  override fun getFunctionDelegate(): FunctionDelegate = when(kind) {
    0 -> i_2(
      0,
      0,
      BlockStateEvent::class.java, event as BlockStateEvent,
      "setCompletionResult",
      "setCompletionResult()V"
    )
    else -> i_2(
      0,
      0,
      ForegroundServiceEvent::class.java, event as ForegroundServiceEvent,
      "setCompletionResult",
      "setCompletionResult()V"
    )
  }

  override fun equals(other: Any?): Boolean = when(kind) {
    0 -> other is FunctionDelegateWrapper &&
      other is FunctionAdapter &&
      this.getFunctionDelegate() == other.getFunctionDelegate()
    else -> other is FunctionDelegateWrapper &&
      other is FunctionAdapter &&
      this.getFunctionDelegate() == other.getFunctionDelegate()
  }

  override fun hashCode(): Int = when(kind) {
    0 -> this.getFunctionDelegate().hashCode()
    else -> this.getFunctionDelegate().hashCode()
  }
}
