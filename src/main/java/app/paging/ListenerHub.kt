package app.paging

import app.task.DispatchExecutor
import app.request.Listener
import app.request.Request
import app.request.RequestMetadata
import app.request.Response
import app.bridge2.Failure
import app.bridge2.ResponseBody

/**
 * A [Listener] that broadcasts events to multiple listeners
 */
class ListenerHub : Listener {

  /**
   * Registration map in insertion order. It is changed only while holding its own monitor, and
   * each change is followed by republishing snapshot.
   */
  private val listenerExecutors = linkedMapOf<Listener, DispatchExecutor>()

  /**
   * Immutable copy of the registrations that the notify methods read without locking. Replacing
   * the whole reference means a broadcast iterates either the old map or the new one, never a
   * half-updated one. A broadcast already running keeps its old copy, so a listener removed
   * meanwhile can still get that event.
   */
  @Volatile
  private var snapshot: Map<Listener, DispatchExecutor> = emptyMap()

  /**
   * Register a listener.
   *
   * @param listener The listener to add
   * @param dispatchExecutor The executor to use for dispatching calls to this particular listener
   * @throws IllegalStateException `listener` was already registered
   */
  fun addListener(listener: Listener?, dispatchExecutor: DispatchExecutor) {
    // A null listener is ignored without error, so callers can pass an optional listener directly.
    if (listener == null) return
    // The duplicate test reads the published snapshot before taking the lock.
    check(listener !in snapshot) { "$listener was already registered!" }
    synchronized(listenerExecutors) {
      listenerExecutors[listener] = dispatchExecutor
      // toMap copies the entries in insertion order, so listeners are dispatched in the order they
      // were registered.
      snapshot = listenerExecutors.toMap()
    }
  }

  /**
   * Remove a listener
   *
   * @param listener The listener to remove
   */
  fun removeListener(listener: Listener) {
    synchronized(listenerExecutors) {
      // Removing a listener that was never added leaves the map as it was, but a fresh copy is
      // still published.
      listenerExecutors.remove(listener)
      snapshot = listenerExecutors.toMap()
    }
  }

  override fun notifyRequestStarted(
    requestMetadata: RequestMetadata,
    throughBytes: Long,
    exception: Failure?
  ) {
    // Each listener gets its own task on its own executor, so one listener's executor decides when
    // that listener runs. The same arguments are captured and passed to every listener.
    for ((listener, dispatchExecutor) in snapshot) {
      dispatchExecutor.execute {
        listener.notifyRequestStarted(requestMetadata, throughBytes, exception)
      }
    }
  }

  override fun notifyRequestMetadata(requestMetadata: RequestMetadata) {
    for ((listener, dispatchExecutor) in snapshot) {
      dispatchExecutor.execute {
        listener.notifyRequestMetadata(requestMetadata)
      }
    }
  }

  override fun notifyProgress(
    requestMetadata: RequestMetadata?,
    downloadedBytes: Long,
    partNumber: Int,
    totalBytes: Int
  ) {
    // Every notify method below follows the same pattern: read snapshot once, then queue one call
    // per registered listener.
    for ((listener, dispatchExecutor) in snapshot) {
      dispatchExecutor.execute {
        listener.notifyProgress(requestMetadata, downloadedBytes, partNumber, totalBytes)
      }
    }
  }

  override fun notifyResponseStarted(
    requestMetadata: RequestMetadata?,
    throughBytes: Long,
    exception: Failure?
  ) {
    for ((listener, dispatchExecutor) in snapshot) {
      dispatchExecutor.execute {
        listener.notifyResponseStarted(requestMetadata, throughBytes, exception)
      }
    }
  }

  override fun notifyResponseReceived(
    requestMetadata: RequestMetadata?,
    throughBytes: Long,
    response: Response?
  ) {
    for ((listener, dispatchExecutor) in snapshot) {
      dispatchExecutor.execute {
        listener.notifyResponseReceived(requestMetadata, throughBytes, response)
      }
    }
  }

  override fun notifyResponseBody(
    requestMetadata: RequestMetadata,
    throughBytes: Long,
    responseBody: ResponseBody?
  ) {
    // A null responseBody is forwarded as null; it is not replaced or checked.
    for ((listener, dispatchExecutor) in snapshot) {
      dispatchExecutor.execute {
        listener.notifyResponseBody(requestMetadata, throughBytes, responseBody)
      }
    }
  }

  override fun notifyTransferredSize(requestMetadata: RequestMetadata, bytes: Long) {
    for ((listener, dispatchExecutor) in snapshot) {
      dispatchExecutor.execute {
        listener.notifyTransferredSize(requestMetadata, bytes)
      }
    }
  }

  override fun notifySendDataToServer(
    requestMetadata: RequestMetadata,
    totalBytesSent: Long,
    totalBytes: Long
  ) {
    for ((listener, dispatchExecutor) in snapshot) {
      dispatchExecutor.execute {
        listener.notifySendDataToServer(requestMetadata, totalBytesSent, totalBytes)
      }
    }
  }

  /**
   * Unlike the other events, this one carries the Request itself rather than its RequestMetadata.
   */
  override fun notifyRequestSent(request: Request) {
    for ((listener, dispatchExecutor) in snapshot) {
      dispatchExecutor.execute {
        listener.notifyRequestSent(request)
      }
    }
  }

  override fun notifyRequestCancelled(requestMetadata: RequestMetadata) {
    for ((listener, dispatchExecutor) in snapshot) {
      dispatchExecutor.execute {
        listener.notifyRequestCancelled(requestMetadata)
      }
    }
  }

  /**
   * Returns as soon as the tasks are queued, without waiting for any listener to run.
   */
  override fun notifyConnectionAcquired(requestMetadata: RequestMetadata) {
    for ((listener, dispatchExecutor) in snapshot) {
      dispatchExecutor.execute {
        listener.notifyConnectionAcquired(requestMetadata)
      }
    }
  }
}
