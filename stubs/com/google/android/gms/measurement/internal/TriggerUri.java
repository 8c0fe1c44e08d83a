// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** A trigger URI registered for attribution. */
public final class TriggerUri implements Parcelable {
    public static final Parcelable.Creator<TriggerUri> CREATOR = new Parcelable.Creator<TriggerUri>() {
        @Override
        public TriggerUri createFromParcel(Parcel parcel) {
            return new TriggerUri(parcel.readString());
        }

        @Override
        public TriggerUri[] newArray(int size) {
            return new TriggerUri[size];
        }
    };

    public final String uri;

    public TriggerUri(String uri) {
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(uri);
    }
}
