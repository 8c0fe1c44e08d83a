/*
 * Turns a safe-parcel stream back into one of two objects, chosen by the kind given at
 * construction: kind 28 yields an ItemBundle, and any other kind yields a ConfigRecord.
 * createFromParcel reads the object header to learn where the object ends, then loops over field
 * headers, dispatching on each field id and skipping ids it does not know. It finally checks that
 * reading stopped exactly at that end. newArray switches on the same kind, so its arrays hold the
 * type createFromParcel returns.
 */
package app.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.ConfigRecord;
import app.core.ItemBundle;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.List;

/**
 * Creator picked by index: 28 reads an ItemBundle, 29 a ConfigRecord. Fields are found by id;
 * unknown ids are skipped.
 */
public final class IndexedCreator implements Parcelable.Creator {
    /**
     * Final and read by the switch in both methods, so one instance only ever builds one type.
     */
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the object header and returns the parcel position just past this object; the field
        // loop below runs until it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        switch (kind) {
            case 28: {
                // Fields absent from the parcel keep these defaults, so code stays 0 and items
                // stays null; a field id seen twice keeps its last value.
                int code = 0;
                List items = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1:
                            code = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            // Elements of the list are unparcelled with the class loader of
                            // ConfigRecord.
                            items = SafeParcelReader.readArrayList(parcel, header, ConfigRecord.class.getClassLoader());
                            break;
                        default:
                            // Skips the payload by the size in its header, so data carrying ids
                            // this reader does not know still parses.
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                // Throws a parse error if the loop ended anywhere but at end, for example when a
                // field's size ran past it.
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ItemBundle(code, items);
            }
            default: {
                int code = 0;
                int status = 0;
                // This local shadows the field of the same name and only holds field 3.
                int kind = 0;
                long firstTime = 0L;
                long secondTime = 0L;
                String name = null;
                String detail = null;
                int firstCount = 0;
                // Unlike the other numbers, secondCount defaults to -1 when field 9 is absent.
                int secondCount = -1;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1:
                            code = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            status = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            kind = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 4:
                            firstTime = SafeParcelReader.readLong(parcel, header);
                            break;
                        case 5:
                            secondTime = SafeParcelReader.readLong(parcel, header);
                            break;
                        case 6:
                            name = SafeParcelReader.createString(parcel, header);
                            break;
                        case 7:
                            detail = SafeParcelReader.createString(parcel, header);
                            break;
                        case 8:
                            firstCount = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 9:
                            secondCount = SafeParcelReader.readInt(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ConfigRecord(code, status, kind, firstTime, secondTime, name, detail, firstCount, secondCount);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 28:
                return new ItemBundle[size];
            default:
                return new ConfigRecord[size];
        }
    }
}
