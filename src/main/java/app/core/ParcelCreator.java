/*
 * Rebuilds one of two objects from a safe-parcel stream, selected by the kind fixed at
 * construction: kind 0 yields an AccountRequest and any other kind a SyncSettings.
 * createFromParcel finds the object's end from its header, reads field headers in a loop and
 * dispatches on their ids, then checks it finished exactly at the end. newArray uses the same
 * switch, so array types match the objects produced.
 */
package app.core;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Creator shared by the parcelables of this package: kind 0 reads an AccountRequest, kind 2 a
 * SyncSettings. Fields are found by id; unknown ids are skipped.
 */
public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Read by the switches in both methods; it is final, so an instance only ever builds one type.
     */
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // End position of this object in the parcel; the field loops stop there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        switch (kind) {
            case 0: {
                // Defaults used when a field is missing: code and mode 0, both accounts null; a
                // repeated id keeps its last value.
                int code = 0;
                Account account = null;
                int mode = 0;
                GoogleSignInAccount signInAccount = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1:
                            code = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            // The nested Account is built by its own CREATOR from the bytes inside
                            // this field.
                            account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                            break;
                        case 3:
                            mode = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 4:
                            // The sign-in account is built the same way, through
                            // GoogleSignInAccount's CREATOR.
                            signInAccount = SafeParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                            break;
                        default:
                            // Unknown ids are skipped by the size in their header, so the fields
                            // after them still parse.
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                // Throws a parse error when reading did not stop exactly at end.
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new AccountRequest(code, account, mode, signInAccount);
            }
            default: {
                int code = 0;
                // Both flags default to false and both limits to 0 when their fields are absent.
                boolean primaryEnabled = false;
                boolean secondaryEnabled = false;
                int firstLimit = 0;
                int secondLimit = 0;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1:
                            code = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            primaryEnabled = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case 3:
                            secondaryEnabled = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case 4:
                            firstLimit = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 5:
                            secondLimit = SafeParcelReader.readInt(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new SyncSettings(code, primaryEnabled, secondaryEnabled, firstLimit, secondLimit);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 0:
                return new AccountRequest[size];
            default:
                return new SyncSettings[size];
        }
    }
}
