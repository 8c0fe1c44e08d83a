/*
 * Immutable pair of a subscription's profile list and the time it was fetched, with value-based
 * equals, hashCode and toString. Two catalogs are equal only when their lists are equal and their
 * fetchedAt values match exactly.
 */
package app.vpn;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionCatalog {

    public final List profiles;

    public final long fetchedAt;

    public SubscriptionCatalog(List profiles, long fetchedAt) {
        this.profiles = profiles;
        this.fetchedAt = fetchedAt;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SubscriptionCatalog)) return false;
        SubscriptionCatalog that = (SubscriptionCatalog) other;
        // Profiles compare by value through Intrinsics.areEqual; fetchedAt must match exactly.
        if (!Intrinsics.areEqual(this.profiles, that.profiles)) return false;
        return this.fetchedAt == that.fetchedAt;
    }

    @Override
    public final int hashCode() {
        // Combines both fields with the factor 31, consistent with equals; it calls
        // profiles.hashCode(), so profiles must be non-null here.
        return (this.profiles.hashCode() * 31) + Long.hashCode(this.fetchedAt);
    }

    @Override
    public final String toString() {
        return "SubscriptionCatalog(profiles=" + this.profiles + ", fetchedAt=" + this.fetchedAt + ")";
    }
}
