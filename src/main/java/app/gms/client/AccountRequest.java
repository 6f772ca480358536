/*
 * Describes an account request as a parcelable with a version, an optional binder, a resolution
 * Request and two flags, and writes them to a Parcel as five numbered fields. Equality looks only
 * at the resolution and at the account accessors derived from the two binders. The version and
 * both flags play no part in equals. Both binders are turned into accessors the same way: a local
 * object is used when the binder has one, and otherwise a new proxy wraps the binder.
 */
package app.gms.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import app.gms.base.ParcelBase;
import app.miraren.parcel.ParcelCreator;
import app.gms.request.Request;
import app.miraren.core.utility.f_2;

public final class AccountRequest extends ParcelBase {
  public static final Parcelable.Creator<AccountRequest> CREATOR = new ParcelCreator(27);

  public final int version;
  public final IBinder binder;
  public final Request resolution;
  public final boolean forceResolve;
  public final boolean allowPending;

  public AccountRequest(
      int version,
      IBinder binder,
      Request resolution,
      boolean forceResolve,
      boolean allowPending) {
    this.version = version;
    this.binder = binder;
    this.resolution = resolution;
    this.forceResolve = forceResolve;
    this.allowPending = allowPending;
  }

  /**
   * Returns false for null or for anything that is not an AccountRequest, and true for the same
   * instance. Otherwise the resolutions must be equal by their own equals, which needs this side's
   * resolution to be non-null. The two accessors must also match under Equality.equal.
   */
  @Override
  public final boolean equals(Object other) {
    if (other != null) {
      if (this != other) {
        if (!(other instanceof AccountRequest)) {
          return false;
        }
        AccountRequest request = (AccountRequest) other;
        if (!resolution.equals(request.resolution)) {
          return false;
        }
        IBinder thisBinder = this.binder;
        StateHolderAlt thisWrapper = null;
        StateHolderAlt thisAccount;
        // A null binder yields a null accessor, so when one side has no binder the result rests on
        // Equality.equal alone.
        if (thisBinder == null) {
          thisAccount = null;
        } else {
          int stubFlags = AccountHelper.STUB_FLAGS;
          // Use the local accessor if present, otherwise wrap the binder in a proxy.
          IInterface local =
              thisBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
          thisAccount =
              local instanceof StateHolderAlt
                  ? (StateHolderAlt) local
                  : new AccountAccessorProxy(
                      thisBinder, "com.google.android.gms.common.internal.IAccountAccessor", 2);
        }
        // The other request's binder goes through the identical lookup, so both accessors are
        // obtained the same way before they are compared.
        IBinder otherBinder = request.binder;

        if (otherBinder != null) {
          int stubFlags = AccountHelper.STUB_FLAGS;
          IInterface local =
              otherBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
          thisWrapper =
              local instanceof StateHolderAlt
                  ? (StateHolderAlt) local
                  : new AccountAccessorProxy(
                      otherBinder, "com.google.android.gms.common.internal.IAccountAccessor", 2);
        }
        if (!Equality.equal(thisAccount, thisWrapper)) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Writes version, binder, resolution, forceResolve and allowPending as fields 1 to 5 in that
   * order, with each boolean as 1 or 0. The value returned by the first f_2 call is handed to the
   * last one, so all field writes must sit between those two calls.
   */
  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    int header = f_2.Y(dest, 20293);
    f_2.X(dest, 1, 4);
    dest.writeInt(version);
    f_2.P(dest, 2, binder);
    f_2.S(dest, 3, resolution, flags);
    f_2.X(dest, 4, 4);
    dest.writeInt(forceResolve ? 1 : 0);
    f_2.X(dest, 5, 4);
    dest.writeInt(allowPending ? 1 : 0);
    f_2.Z(dest, header);
  }
}
