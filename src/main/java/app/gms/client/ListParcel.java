/*
 * Writes a version as field 1 and a list of items as field 2, between an opening and a closing f_2
 * call that share the returned int.
 */
package app.gms.client;

import android.os.Parcel;
import android.os.Parcelable;

import app.gms.base.ParcelBase;
import app.miraren.parcel.ParcelCreator;
import app.miraren.core.utility.f_2;

import java.util.List;

public final class ListParcel extends ParcelBase {
  public static final Parcelable.Creator<ListParcel> CREATOR = new ParcelCreator(23);

  public final int version;
  /**
   * Not final, so writeToParcel writes whatever list is assigned at the moment it runs.
   */
  public List items;

  public ListParcel(int version, List items) {
    this.version = version;
    this.items = items;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int header = f_2.Y(parcel, 20293);
    f_2.X(parcel, 1, 4);
    parcel.writeInt(version);
    f_2.W(parcel, 2, items);
    f_2.Z(parcel, header);
  }
}
