/*
 * Immutable bundle of a raw Mihomo config text with its MihomoConfigSummary and
 * SubscriptionCatalog, whose equality, hash and string form cover all three fields. Only rawConfig
 * is null-checked at construction.
 */
package app.vpn;

public final class MihomoSubscriptionSnapshot {
    public final String rawConfig;
    public final MihomoConfigSummary summary;
    public final SubscriptionCatalog catalog;

    public MihomoSubscriptionSnapshot(String rawConfig, MihomoConfigSummary summary, SubscriptionCatalog catalog) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rawConfig, "rawConfig");
        this.rawConfig = rawConfig;
        this.summary = summary;
        this.catalog = catalog;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MihomoSubscriptionSnapshot)) {
            return false;
        }
        MihomoSubscriptionSnapshot that = (MihomoSubscriptionSnapshot) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.rawConfig, that.rawConfig)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.summary, that.summary)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.catalog, that.catalog)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the hashes as ((rawConfig * 31) + summary) * 31 + catalog with int wraparound;
        // for example, hashes 1, 2 and 3 give (31 + 2) * 31 + 3 = 1026, consistent with equals
        // comparing the same three fields.
        return this.catalog.hashCode() + ((this.summary.hashCode() + (this.rawConfig.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "MihomoSubscriptionSnapshot(rawConfig=" + this.rawConfig + ", summary=" + this.summary + ", catalog=" + this.catalog + ")";
    }
}
