/*
 * Holds flags shared across threads for a capture listener. The volatile fields are read without
 * locking, while the shown methods change pending and currentTask only under lock.
 */
package app.render

import app.holder.TaskHolder
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class ListenerState {
  @Volatile var dirty: Boolean = false
  @Volatile var paused: Boolean = false
  @Volatile var finished: Boolean = false
  @Volatile var pendingResult: Boolean? = null
  @Volatile var startedAt: Long = 0L
  @Volatile var closing: Boolean = false
  @Volatile var deadline: Long = 0L
  val counter: AtomicInteger = AtomicInteger(0)
  val busy: AtomicBoolean = AtomicBoolean(false)
  val lock: Any = Any()
  var pending: Boolean = false
  var hasListener: Boolean = false
  var currentTask: TaskHolder? = null
  var lastTick: Long = 0

  fun clearPending() {
    synchronized(lock) {
      pending = false
    }
  }

  fun releaseIfOwner(request: CaptureRequest) {
    synchronized(lock) {
      // Clears the task only while it still carries this request, so a stale request cannot drop a
      // newer task.
      if (currentTask?.payload as CaptureRequest? == request) {
        currentTask = null
      }
    }
  }
}
