/*
 * Sends a connect request to a remote service broker in one raw binder transaction. The callback
 * binder and the serialized request travel together in the same data parcel.
 */
package app.gms.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * Proxy for the Play services IGmsServiceBroker binder interface.
 */
public final class BrokerProxy implements IInterface {
  public final IBinder remote;

  public BrokerProxy(IBinder remote) {
    this.remote = remote;
  }

  @Override
  public final IBinder asBinder() {
    return this.remote;
  }

  /**
   * Writes the interface token, then the callback, then the request. readException checks the
   * error state in the reply, and the finally block recycles both parcels whether or not the call
   * fails.
   */
  public final void sendRequest(BrokerCallback callback, ConnectRequest request) {
    try {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
        data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
        data.writeStrongBinder(callback);
        // The int 1 before the request marks the parcelable argument as present, which is the
        // layout AIDL proxies use for a non-null parcelable.
        data.writeInt(1);
        ConnectRequestWriter.write(request, data, 0);
        remote.transact(46, data, reply, 0);
        reply.readException();
      } finally {
        reply.recycle();
        data.recycle();
      }
    } catch (Throwable thrown) {
      // sneakyThrow never returns; the throw only lets the compiler treat this catch block as
      // ending here. Any failure, checked or not, reaches the caller as the original exception.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows checked exceptions such as RemoteException without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
