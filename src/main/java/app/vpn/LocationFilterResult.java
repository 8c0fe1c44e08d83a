/*
 * Immutable result of filtering profiles by location: the remaining profiles, the selected country
 * code and its label, and whether the selection should fall back to automatic. Equality and
 * hashing cover all four fields.
 */
package app.vpn;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LocationFilterResult {
    public final List<ConnectionProfile> profiles;
    public final boolean resetToAuto;
    /**
     * May be null: hashCode maps null to 0 and equals compares it with areEqual, which treats two
     * nulls as equal.
     */
    public final String selectedCountryCode;
    public final String selectedLabel;

    public LocationFilterResult(List<ConnectionProfile> profiles, String selectedCountryCode, String selectedLabel, boolean resetToAuto) {
        this.profiles = profiles;
        this.selectedCountryCode = selectedCountryCode;
        this.selectedLabel = selectedLabel;
        this.resetToAuto = resetToAuto;
    }

    public String toString() {
        return "LocationFilterResult(profiles=" + this.profiles + ", selectedCountryCode=" + this.selectedCountryCode + ", selectedLabel=" + this.selectedLabel + ", resetToAuto=" + this.resetToAuto + ")";
    }

    public int hashCode() {
        String str = this.selectedCountryCode;
        // Example: with a null country code the middle term adds 0, so the result depends only on
        // profiles, selectedLabel and resetToAuto.
        return (((((this.profiles.hashCode() * 31) + (str == null ? 0 : str.hashCode())) * 31) + this.selectedLabel.hashCode()) * 31) + Boolean.hashCode(this.resetToAuto);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LocationFilterResult)) {
            return false;
        }
        LocationFilterResult otherResult = (LocationFilterResult) other;
        // profiles and selectedLabel are called directly, so unlike the country code they must be
        // non-null for equals to work.
        return this.profiles.equals(otherResult.profiles) && Intrinsics.areEqual(this.selectedCountryCode, otherResult.selectedCountryCode) && this.selectedLabel.equals(otherResult.selectedLabel) && this.resetToAuto == otherResult.resetToAuto;
    }

    public final List<ConnectionProfile> getProfiles() {
        return this.profiles;
    }
}
