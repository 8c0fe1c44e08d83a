package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcelable settings record; the booleans are written as ints because the wire format has no
 * boolean type.
 */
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
    // The start position from beginObjectHeader is needed by finishObjectHeader to write the object's length.
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, this.code);
    // true is written as 1 and false as 0, so a reader should treat any nonzero value as true.
    SafeParcelWriter.writeBoolean(parcel, 2, this.primaryEnabled);
    SafeParcelWriter.writeBoolean(parcel, 3, this.secondaryEnabled);
    SafeParcelWriter.writeInt(parcel, 4, this.firstLimit);
    SafeParcelWriter.writeInt(parcel, 5, this.secondLimit);
    // Field ids 1 to 5 must not be renumbered, or readers of older data will misplace fields.
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }
}
