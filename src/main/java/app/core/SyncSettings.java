/*
 * Writes a code, two switches and two limits as a SafeParcel under ids 1 to 5. Its CREATOR is a
 * ParcelCreator built with 2.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SyncSettings extends AbstractSafeParcelable {
  public static final Parcelable.Creator<SyncSettings> CREATOR = new ParcelCreator(2);

  public final int code;
  public final boolean primaryEnabled;
  public final boolean secondaryEnabled;

  public final int firstLimit;

  public final int secondLimit;

  public SyncSettings(
      int code, boolean primaryEnabled, boolean secondaryEnabled, int firstLimit, int secondLimit) {
    this.code = code;
    this.primaryEnabled = primaryEnabled;
    this.secondaryEnabled = secondaryEnabled;
    this.firstLimit = firstLimit;
    this.secondLimit = secondLimit;
  }

  @Override // android.os.Parcelable
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeHeader(parcel, 1, 4);
    parcel.writeInt(this.code);
    SafeParcelWriter.writeHeader(parcel, 2, 4);
    // Each switch goes out as an int under a 4-byte header: true becomes 1 and false becomes 0.
    parcel.writeInt(this.primaryEnabled ? 1 : 0);
    SafeParcelWriter.writeHeader(parcel, 3, 4);
    parcel.writeInt(this.secondaryEnabled ? 1 : 0);
    SafeParcelWriter.writeHeader(parcel, 4, 4);
    parcel.writeInt(this.firstLimit);
    SafeParcelWriter.writeHeader(parcel, 5, 4);
    parcel.writeInt(this.secondLimit);
    // Closes the header opened at start. Without it the length slot stays unset and the object
    // cannot be read back.
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }
}
