// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A list of upload batches. */
public final class UploadBatches implements Parcelable {
    public static final Parcelable.Creator<UploadBatches> CREATOR = new Parcelable.Creator<UploadBatches>() {
        @Override
        public UploadBatches createFromParcel(Parcel parcel) {
            ArrayList items = new ArrayList();
            parcel.readList(items, UploadBatches.class.getClassLoader());
            return new UploadBatches(items);
        }

        @Override
        public UploadBatches[] newArray(int size) {
            return new UploadBatches[size];
        }
    };

    public final List items;

    public UploadBatches(List items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeList(items);
    }
}
