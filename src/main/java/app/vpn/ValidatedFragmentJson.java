/*
 * Immutable pairing of a formatted JSON string with the list of stages it was validated into.
 * equals compares both fields with their own equals, and hashCode combines them with multiplier
 * 31, so neither field may be null when compared or hashed.
 */
package app.vpn;

import java.util.ArrayList;

public final class ValidatedFragmentJson {
    public final String formattedJson;
    public final ArrayList stages;

    public ValidatedFragmentJson(String str, ArrayList arrayList) {
        this.formattedJson = str;
        this.stages = arrayList;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ValidatedFragmentJson) {
                ValidatedFragmentJson validatedFragmentJson = (ValidatedFragmentJson) other;
                if (formattedJson.equals(validatedFragmentJson.formattedJson)) {
                    if (stages.equals(validatedFragmentJson.stages)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // formattedJson is weighted first, matching the order equals checks the fields.
        return stages.hashCode() + (formattedJson.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "ValidatedFragmentJson(formattedJson=" + formattedJson + ", stages=" + stages + ")";
    }
}
