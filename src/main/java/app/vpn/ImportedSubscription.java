/*
 * Immutable value carrying a subscription's YAML text, its format and a connection count, with
 * equality, hashing and text form all built from these three fields.
 */
package app.vpn;

public final class ImportedSubscription {
    public final String yaml;
    public final SubscriptionFormat format;
    public final int connectionCount;

    public ImportedSubscription(String yaml, SubscriptionFormat format, int connectionCount) {
        super();
        // A null yaml or format fails here, before any field is assigned.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(yaml, "yaml");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(format, "format");
        this.yaml = yaml;
        this.format = format;
        this.connectionCount = connectionCount;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ImportedSubscription)) {
            return false;
        } else {
            ImportedSubscription subscription = (ImportedSubscription) other;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.yaml, subscription.yaml)) {
                return false;
            } else if (this.format != subscription.format) {
                return false;
            } else {
                return this.connectionCount == subscription.connectionCount;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order yaml, format, count: with hash codes 1 and 2 and count 3,
        // the result is (2 + 1*31)*31 + 3 = 1026.
        return Integer.hashCode(this.connectionCount)
            + (this.format.hashCode() + this.yaml.hashCode() * 31) * 31;
    }

    @Override
    public final String toString() {
        return "ImportedUserSubscription(yaml="
            + this.yaml
            + ", format="
            + this.format
            + ", connectionCount="
            + this.connectionCount
            + ")";
    }
}
