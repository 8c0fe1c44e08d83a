/*
 * Packs a request code, an Android account, a mode and a signed-in Google account into a
 * SafeParcel so the object can travel as a Parcelable. The static CREATOR, a ParcelCreator built
 * with 0, does the reverse direction.
 */
package app.core;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AccountRequest extends AbstractSafeParcelable {

  public final int code;

  public final Account account;

  public final int mode;

  public final GoogleSignInAccount signInAccount;
  public static final Parcelable.Creator<AccountRequest> CREATOR = new ParcelCreator(0);

  public AccountRequest(
      int code, Account account, int mode, GoogleSignInAccount signInAccount) {
    this.code = code;
    this.account = account;
    this.mode = mode;
    this.signInAccount = signInAccount;
  }

  @Override // android.os.Parcelable
  public final void writeToParcel(Parcel parcel, int flags) {
    // beginObjectHeader reserves a length slot and returns its position. finishObjectHeader
    // back-fills the byte count there, so every field write must sit between the two calls.
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    // Ids 1 to 4 are the field numbers a reader matches on, and ints go under a header declaring 4
    // bytes. Renumbering breaks the reading side.
    SafeParcelWriter.writeHeader(parcel, 1, 4);
    parcel.writeInt(this.code);
    // With writeNull false, a null account or sign-in account is left out entirely rather than
    // written as a null entry.
    SafeParcelWriter.writeParcelable(parcel, 2, this.account, flags, false);
    SafeParcelWriter.writeHeader(parcel, 3, 4);
    parcel.writeInt(this.mode);
    SafeParcelWriter.writeParcelable(parcel, 4, this.signInAccount, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }
}
