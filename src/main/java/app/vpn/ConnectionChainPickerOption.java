/*
 * Immutable entry offered when choosing a profile, carrying the owning subscription's id, its
 * display name and the profile itself. All three fields are null-checked in the constructor, so
 * equals, hashCode and toString use them without guards. Equality needs all three to match, so the
 * same profile listed under two subscriptions gives two distinct options.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final
class ConnectionChainPickerOption
{
    public final
    String subscriptionId;

    public final
    String subscriptionName;

    public final
    ConnectionProfile profile;

    public
    ConnectionChainPickerOption(String subscriptionId, String subscriptionName, ConnectionProfile profile)
    {
        Intrinsics.checkNotNullParameter(subscriptionId, "subscriptionId");
        Intrinsics.checkNotNullParameter(subscriptionName, "subscriptionName");
        Intrinsics.checkNotNullParameter(profile, "profile");
        this.subscriptionId = subscriptionId;
        this.subscriptionName = subscriptionName;
        this.profile = profile;
    }

    @Override // java.lang.Object
    public
    boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectionChainPickerOption)) {
            return false;
        }
        ConnectionChainPickerOption other = (ConnectionChainPickerOption) obj;
        return Intrinsics.areEqual(this.subscriptionId, other.subscriptionId) && Intrinsics.areEqual(this.subscriptionName, other.subscriptionName) && Intrinsics.areEqual(this.profile, other.profile);
    }

    public
    int hashCode()
    {
        // The id and name are combined through hashString from a start of 31 times the id hash,
        // and the profile's hash is then added. Objects that are equal agree on all three inputs,
        // and therefore on the hash.
        return this.profile.hashCode() + HashUtils.hashString(this.subscriptionId.hashCode() * 31, 31, this.subscriptionName);
    }

    public
    String toString()
    {
        return "ConnectionChainPickerOption(subscriptionId=" + this.subscriptionId + ", subscriptionName=" + this.subscriptionName + ", profile=" + this.profile + ")";
    }
}
