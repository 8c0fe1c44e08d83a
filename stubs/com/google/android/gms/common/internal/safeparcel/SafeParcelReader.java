// Stands in for play-services-basement (com.google.android.gms.common.internal.safeparcel.SafeParcelReader).
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** Reads what SafeParcelWriter wrote, field by field, skipping ids it does not know. */
public final class SafeParcelReader {
    private SafeParcelReader() {
    }

    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int header) {
        return header & 0xFFFF;
    }

    public static int readSize(Parcel parcel, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? (header >> 16) & 0xFFFF : parcel.readInt();
    }

    /** Checks the object header and returns the position where the object ends. */
    public static int validateObjectHeader(Parcel parcel) {
        int header = readHeader(parcel);
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        // A wrong header or size throws IllegalArgumentException here and in ensureAtEnd, where
        // Play services throws its own SafeParcelReader.ParseException.
        if (getFieldId(header) != SafeParcelWriter.OBJECT_HEADER) {
            throw new IllegalArgumentException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        if (end < start || end > parcel.dataSize()) {
            throw new IllegalArgumentException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        parcel.setDataPosition(parcel.dataPosition() + readSize(parcel, header));
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new IllegalArgumentException("Overread allowed size end=" + end);
        }
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        // Here and in readInt and readLong the field size is read and ignored; Play services
        // checks that it is 4 bytes, or 8 for a long, and throws when it is not.
        readSize(parcel, header);
        return parcel.readInt() != 0;
    }

    public static int readInt(Parcel parcel, int header) {
        readSize(parcel, header);
        return parcel.readInt();
    }

    public static long readLong(Parcel parcel, int header) {
        readSize(parcel, header);
        return parcel.readLong();
    }

    public static String createString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T extends Parcelable> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static ArrayList readArrayList(Parcel parcel, int header, ClassLoader loader) {
        int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        ArrayList list = parcel.readArrayList(loader);
        parcel.setDataPosition(start + size);
        return list;
    }
}
