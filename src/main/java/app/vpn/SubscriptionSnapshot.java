/*
 * Immutable value pairing a profile source with its optional cached YAML text and a fetch
 * timestamp, with equality and hashing over all three fields.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionSnapshot {
    public final ProfileSource source;
    public final String cachedYaml;
    public final long fetchedAt;

    public SubscriptionSnapshot(ProfileSource source, String cachedYaml, long fetchedAt) {
        this.source = source;
        this.cachedYaml = cachedYaml;
        this.fetchedAt = fetchedAt;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SubscriptionSnapshot)) return false;
        SubscriptionSnapshot snapshot = (SubscriptionSnapshot) other;
        // Intrinsics.areEqual tolerates null on either side, but hashCode calls source.hashCode
        // directly, so source must be non-null.
        if (!Intrinsics.areEqual(this.source, snapshot.source)) return false;
        if (!Intrinsics.areEqual(this.cachedYaml, snapshot.cachedYaml)) return false;
        return this.fetchedAt == snapshot.fetchedAt;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.source.hashCode() * 31;
        String str = this.cachedYaml;
        // A null cachedYaml adds 0. Example: with a source hash of h, no YAML and fetchedAt 0, the
        // result is (h*31 + 0)*31 + 0 = 961h.
        return Long.hashCode(this.fetchedAt) + ((hashCode + (str == null ? 0 : str.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        return "SubscriptionSnapshotEntry(source=" + this.source + ", cachedYaml=" + this.cachedYaml + ", fetchedAt=" + this.fetchedAt + ')';
    }
}
