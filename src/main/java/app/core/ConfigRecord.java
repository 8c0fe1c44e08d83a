/*
 * Serializes a record of three ints, two longs, two strings and two counts into a SafeParcel,
 * written in field order 1 through 9 inside one object header. Its CREATOR is an IndexedCreator
 * built with 29.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import app.analytics.IndexedCreator;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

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
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    // Each primitive field needs an explicit header giving its id and byte size before the raw
    // value: 4 for ints, and 8 for longs as at ids 4 and 5.
    SafeParcelWriter.writeHeader(parcel, 1, 4);
    parcel.writeInt(this.code);
    SafeParcelWriter.writeHeader(parcel, 2, 4);
    parcel.writeInt(this.status);
    SafeParcelWriter.writeHeader(parcel, 3, 4);
    parcel.writeInt(this.kind);
    SafeParcelWriter.writeHeader(parcel, 4, 8);
    parcel.writeLong(this.firstTime);
    SafeParcelWriter.writeHeader(parcel, 5, 8);
    parcel.writeLong(this.secondTime);
    // Strings carry their own header. With writeNull false, a null name or detail writes nothing,
    // so a reader sees that id as absent.
    SafeParcelWriter.writeString(parcel, 6, this.name, false);
    SafeParcelWriter.writeString(parcel, 7, this.detail, false);
    SafeParcelWriter.writeHeader(parcel, 8, 4);
    parcel.writeInt(this.firstCount);
    SafeParcelWriter.writeHeader(parcel, 9, 4);
    parcel.writeInt(this.secondCount);
    // Back-fills the total length at start, so a reader can find the object's end and skip ids it
    // does not know.
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }
}
