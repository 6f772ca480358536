/*
 * Abstract base for an operation tied to a client, a client id and a bundle of arguments.
 * Subclasses supply isReady and handle, which receives a Request.
 */
package app.gms.client;

import android.os.Bundle;

import app.gms.request.Request;

public abstract class PendingOperation {
  public final Result client;

  /**
   * Starts out as the very same object as client.
   */
  public final Result fallbackClient;
  /**
   * Boxed and initialised to TRUE, so it is null only if a caller assigns null.
   */
  public Boolean enabled;
  public boolean inProgress = false;
  public final int clientId;
  public final Bundle arguments;

  public PendingOperation(Result client, int clientId, Bundle arguments) {
    this.client = client;
    this.enabled = Boolean.TRUE;
    this.fallbackClient = client;
    this.clientId = clientId;
    this.arguments = arguments;
  }

  public abstract boolean isReady();

  public abstract void handle(Request request);
}
