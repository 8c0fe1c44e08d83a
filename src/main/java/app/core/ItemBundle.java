/*
 * Sends a code and a list of items as a SafeParcel under field ids 1 and 2. Its CREATOR is an
 * IndexedCreator built with 28.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import app.analytics.IndexedCreator;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class ItemBundle extends AbstractSafeParcelable {
  public static final Parcelable.Creator<ItemBundle> CREATOR = new IndexedCreator(28);

  public final int code;

  /**
   * Not final, so the list assigned at the moment writeToParcel runs is the one serialized.
   */
  public List items;

  public ItemBundle(int code, List items) {
    this.code = code;
    this.items = items;
  }

  @Override // android.os.Parcelable
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeHeader(parcel, 1, 4);
    parcel.writeInt(this.code);
    // writeList stores the list through Parcel.writeList. The false flag omits field 2 when items
    // is null, and each element must be a type Parcel.writeList accepts or the write fails.
    SafeParcelWriter.writeList(parcel, 2, this.items, false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }
}
