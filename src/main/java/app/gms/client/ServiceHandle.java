/*
 * Adapts one target object to three callback interfaces by casting it on every call to the type
 * that call needs. notifyState and release use StateNotifier, dispatch uses RequestSink, and
 * handleRequest uses Result. A target of the wrong type shows up as ClassCastException only when
 * the mismatched method is called. The lazily created shared instance starts with no target.
 */
package app.gms.client;

import app.gms.request.Request;
import app.gms.state.RequestSink;
import app.gms.state.StateNotifier;

import java.util.Objects;

public final class ServiceHandle implements StateListener, RequestHandler, Dispatcher {
  /**
   * Public and not final, so code outside getInstance can replace or clear it.
   */
  public static ServiceHandle instance;

  public static final ConfigParcel EMPTY_CONFIG = new ConfigParcel(0, false, false, 0, 0);

  public Object target;

  public ServiceHandle(Object target) {
    this.target = target;
  }

  /**
   * Rejects a null Result up front, unlike the Object constructor.
   */
  public ServiceHandle(Result target) {
    Objects.requireNonNull(target);
    this.target = target;
  }

  public ServiceHandle() {}

  /**
   * Synchronized, so concurrent first calls create only one instance. That instance's target is
   * null, so its callbacks throw NullPointerException until target is set.
   */
  public static synchronized ServiceHandle getInstance() {
    if (instance == null) {
      instance = new ServiceHandle();
    }
    return instance;
  }

  @Override
  public void notifyState(int key) {
    StateNotifier notifier = (StateNotifier) target;
    notifier.notifyState(key);
  }

  @Override
  public void release() {
    StateNotifier notifier = (StateNotifier) target;
    notifier.release();
  }

  @Override
  public void dispatch(Request request) {
    RequestSink sink = (RequestSink) target;
    sink.dispatch(request);
  }

  /**
   * Status 0 completes the holder with null and whatever takeResult returns. Any other status goes
   * to the holder's dispatcher, or is dropped when the holder has none.
   */
  @Override
  public void handleRequest(Request request) {
    Result holder = (Result) target;
    if (request.status == 0) {
      holder.complete(null, holder.takeResult());
      return;
    }
    if (holder.dispatcher != null) {
      holder.dispatcher.dispatch(request);
    }
  }
}
