/*
 * Holds a code, message, timestamp, retry count and persistence flag, and writes them as fields 1
 * to 5. The timestamp is written as a long and the flag as 1 or 0.
 */
package app.gms.client;

import android.os.Parcel;
import android.os.Parcelable;

import app.gms.base.ParcelBase;
import app.miraren.parcel.ParcelCreator;
import app.miraren.core.utility.f_2;

public final class RequestParcel extends ParcelBase {
  public static final Parcelable.Creator<RequestParcel> CREATOR = new ParcelCreator(24);

  public final int code;
  public final String message;
  public final long timestamp;
  public final int retries;
  public final boolean persistent;

  /**
   * The parameter order differs from the field order, with retries second and message fourth. For
   * example, RequestParcel(3, 5, t, "x", true) stores code 3 and retries 5.
   */
  public RequestParcel(int code, int retries, long timestamp, String message, boolean persistent) {
    this.code = code;
    this.message = message;
    this.timestamp = timestamp;
    this.retries = retries;
    this.persistent = persistent;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int header = f_2.Y(parcel, 20293);
    f_2.X(parcel, 1, 4);
    parcel.writeInt(code);
    f_2.T(parcel, 2, message);
    // Field 3 passes 8 before its long, where every int field passes 4.
    f_2.X(parcel, 3, 8);
    parcel.writeLong(timestamp);
    f_2.X(parcel, 4, 4);
    parcel.writeInt(retries);
    f_2.X(parcel, 5, 4);
    parcel.writeInt(persistent ? 1 : 0);
    f_2.Z(parcel, header);
  }
}
