package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import app.analytics.IndexedCreator;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcelable record of nine fields, written with numbered field headers so a reader can find each
 * field by its id.
 */
public final class ConfigRecord extends AbstractSafeParcelable {
  public static final Parcelable.Creator<ConfigRecord> CREATOR = new IndexedCreator(29);

  public final int code;
  public final int status;
  public final int kind;

  public final long firstTime;

  public final long secondTime;
  public final String name;

  public final String detail;

  public final int firstCount;

  public final int secondCount;

  public ConfigRecord(
      int code,
      int status,
      int kind,
      long firstTime,
      long secondTime,
      String name,
      String detail,
      int firstCount,
      int secondCount) {
    this.code = code;
    this.status = status;
    this.kind = kind;
    this.firstTime = firstTime;
    this.secondTime = secondTime;
    this.name = name;
    this.detail = detail;
    this.firstCount = firstCount;
    this.secondCount = secondCount;
  }

  @Override // android.os.Parcelable
  public final void writeToParcel(Parcel parcel, int flags) {
    // The returned start position must be handed to finishObjectHeader so the total object length can be
    // filled in afterwards.
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, this.code);
    SafeParcelWriter.writeInt(parcel, 2, this.status);
    SafeParcelWriter.writeInt(parcel, 3, this.kind);
    // Field ids 4 and 5 hold longs, so their headers declare 8 bytes instead of the 4 used for
    // ints.
    SafeParcelWriter.writeLong(parcel, 4, this.firstTime);
    SafeParcelWriter.writeLong(parcel, 5, this.secondTime);
    // Strings carry their own length header inside writeString; a null string is left out.
    SafeParcelWriter.writeString(parcel, 6, this.name, false);
    SafeParcelWriter.writeString(parcel, 7, this.detail, false);
    SafeParcelWriter.writeInt(parcel, 8, this.firstCount);
    SafeParcelWriter.writeInt(parcel, 9, this.secondCount);
    // Field ids 1 to 9 must stay stable, since the reader matches on these ids rather than on
    // write order.
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }
}
