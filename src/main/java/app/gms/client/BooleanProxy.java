/*
 * Reads a single boolean from a remote binder through the transaction helpers inherited from
 * ProxyBase.
 */
package app.gms.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.gms.internal.ParcelHelper;
import app.holder.ProxyBase;

/** Proxy whose isEnabled reads a boolean reply of remote transaction 7. */
public final class BooleanProxy extends ProxyBase implements ProxyInterface {
  public BooleanProxy(IBinder remote, String token, int identifier) {
    super(remote, token, identifier);
  }

  public final boolean isEnabled() throws RemoteException {
    Parcel parcel = invoke(obtainParcel(), 7);
    int marker = ParcelHelper.MARKER;
    // Any non-zero int counts as true, so a reply of 2 gives true and only 0 gives false. The
    // reply parcel is recycled before the value is returned.
    boolean enabled = 0 != parcel.readInt();
    parcel.recycle();
    return enabled;
  }
}
