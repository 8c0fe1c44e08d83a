/*
 * Immutable LAN sharing settings: an enabled flag, whether a password is required, a fixed
 * username and a password, compared and hashed over all four fields.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class LanSharingSettings {
    public final boolean enabled;
    public final String password;
    public final boolean passwordRequired;
    public final String username;

    // Bits of defaultsMask select which arguments are replaced by their defaults.
    public LanSharingSettings(boolean enabled, boolean passwordRequired, String password, int defaultsMask) {
        // Example: a defaultsMask of 9 (bits 1 and 8) gives enabled false and an empty password
        // while passwordRequired keeps the passed value; a mask of 2 forces passwordRequired to
        // true. No bit touches the username.
        if ((defaultsMask & 1) != 0) {
            enabled = false;
        }
        if ((defaultsMask & 2) != 0) {
            passwordRequired = true;
        }
        if ((defaultsMask & 8) != 0) {
            password = "";
        }
        // Runs after the defaults, so a null password passes only when bit 8 swaps it for the
        // empty string.
        Intrinsics.checkNotNullParameter(password, "password");
        this.enabled = enabled;
        this.passwordRequired = passwordRequired;
        // Every instance gets this same username; no argument can change it.
        this.username = "lanproxy";
        this.password = password;
    }

    public String toString() {
        return "LanSharingSettings(enabled=" + this.enabled + ", passwordRequired=" + this.passwordRequired + ", username=" + this.username + ", password=" + this.password + ")";
    }

    public int hashCode() {
        // Standard 31-multiplier combination over enabled, passwordRequired, username and
        // password, in that order.
        return (((((Boolean.hashCode(this.enabled) * 31) + Boolean.hashCode(this.passwordRequired)) * 31) + this.username.hashCode()) * 31) + this.password.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LanSharingSettings)) {
            return false;
        }
        LanSharingSettings otherSettings = (LanSharingSettings) other;
        return this.enabled == otherSettings.enabled && this.passwordRequired == otherSettings.passwordRequired && Intrinsics.areEqual(this.username, otherSettings.username) && Intrinsics.areEqual(this.password, otherSettings.password);
    }
}
