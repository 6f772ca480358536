/*
 * Holds five values (priority, enabled, cancelled, count and limit) and writes them as numbered
 * fields 1 to 5 in that order. The booleans go out as the ints 1 or 0, and the constructor's
 * parameter order matches the field order.
 */
package app.gms.client;

import android.os.Parcel;
import android.os.Parcelable;

import app.gms.base.ParcelBase;
import app.miraren.parcel.ParcelCreator;
import app.miraren.core.utility.f_2;

public final class ConfigParcel extends ParcelBase {
  public static final Parcelable.Creator<ConfigParcel> CREATOR = new ParcelCreator(28);

  public final int priority;
  public final boolean enabled;
  public final boolean cancelled;
  public final int count;
  public final int limit;

  public ConfigParcel(int priority, boolean enabled, boolean cancelled, int count, int limit) {
    this.priority = priority;
    this.enabled = enabled;
    this.cancelled = cancelled;
    this.count = count;
    this.limit = limit;
  }

  /**
   * The int returned by the first f_2 call is passed to the last one, so every field write must
   * stay between those two calls.
   */
  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int header = f_2.Y(parcel, 20293);
    f_2.X(parcel, 1, 4);
    parcel.writeInt(priority);
    f_2.X(parcel, 2, 4);
    parcel.writeInt(enabled ? 1 : 0);
    f_2.X(parcel, 3, 4);
    parcel.writeInt(cancelled ? 1 : 0);
    f_2.X(parcel, 4, 4);
    parcel.writeInt(count);
    f_2.X(parcel, 5, 4);
    parcel.writeInt(limit);
    f_2.Z(parcel, header);
  }
}
