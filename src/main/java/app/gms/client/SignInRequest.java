/*
 * Carries a version, an Account, a scope count and a GoogleSignInAccount, and writes them as
 * fields 1 to 4. The two account objects go through f_2.S together with the caller's flags.
 */
package app.gms.client;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.gms.base.ParcelBase;
import app.miraren.parcel.ParcelCreator;
import app.miraren.core.utility.f_2;

public final class SignInRequest extends ParcelBase {
  public static final Parcelable.Creator<SignInRequest> CREATOR = new ParcelCreator(26);

  public final int version;
  public final Account account;
  public final int scopeCount;
  public final GoogleSignInAccount signInAccount;

  public SignInRequest(
      int version, Account account, int scopeCount, GoogleSignInAccount signInAccount) {
    this.version = version;
    this.account = account;
    this.scopeCount = scopeCount;
    this.signInAccount = signInAccount;
  }

  /**
   * The value from the opening f_2 call is passed to the closing one, so any added field must be
   * written between them.
   */
  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int header = f_2.Y(parcel, 20293);
    f_2.X(parcel, 1, 4);
    parcel.writeInt(version);
    f_2.S(parcel, 2, account, flags);
    f_2.X(parcel, 3, 4);
    parcel.writeInt(scopeCount);
    f_2.S(parcel, 4, signInAccount, flags);
    f_2.Z(parcel, header);
  }
}
