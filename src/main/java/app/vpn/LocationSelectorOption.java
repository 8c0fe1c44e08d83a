/*
 * Picker entry pairing an optional country code with a required display label. A missing code is
 * allowed, so an entry such as a general choice can carry only a label. Equality needs both fields
 * to match.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final
class LocationSelectorOption
{
    public final
    String countryCode;

    public final
    String label;

    public
    LocationSelectorOption(String countryCode, String label)
    {
        // Only the label is checked; countryCode may be null.
        Intrinsics.checkNotNullParameter(label, "label");
        this.countryCode = countryCode;
        this.label = label;
    }

    @Override // java.lang.Object
    public
    boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocationSelectorOption)) {
            return false;
        }
        LocationSelectorOption other = (LocationSelectorOption) obj;
        return Intrinsics.areEqual(this.countryCode, other.countryCode) && Intrinsics.areEqual(this.label, other.label);
    }

    public
    int hashCode()
    {
        String str = this.countryCode;
        // A null code contributes 0, so such an entry's hash is just the label's hash.
        return this.label.hashCode() + ((str == null ? 0 : str.hashCode()) * 31);
    }

    public
    String toString()
    {
        return "LocationSelectorOption(countryCode=" + this.countryCode + ", label=" + this.label + ")";
    }
}
