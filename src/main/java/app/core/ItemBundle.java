package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import app.analytics.IndexedCreator;
import app.parcel.BaseParcelable;
import app.serial.ParcelWriter;

import java.util.List;

/**
 * Parcelable pairing a code with a list; the list field is mutable, so it can be replaced after
 * construction.
 */
public final class ItemBundle extends BaseParcelable {
  public static final Parcelable.Creator<ItemBundle> CREATOR = new IndexedCreator(28);

  public final int code;

  public List items;

  public ItemBundle(int code, List items) {
    this.code = code;
    this.items = items;
  }

  @Override // android.os.Parcelable
  public final void writeToParcel(Parcel parcel, int flags) {
    int start = ParcelWriter.beginObject(parcel, 20293);
    ParcelWriter.writeHeader(parcel, 1, 4);
    parcel.writeInt(this.code);
    // writeList writes its own length header for field id 2, so no writeHeader call comes before
    // it.
    ParcelWriter.writeList(parcel, 2, this.items);
    ParcelWriter.finishObject(parcel, start);
  }
}
