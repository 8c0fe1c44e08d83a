/*
 * Immutable record of one subscription: its name and input, format, connection count, update and
 * fetch times, last error text and source kind, compared and hashed over all nine fields. copy
 * builds a changed version and always keeps the id.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

/**
 * A stored subscription. id may be null.
 */
public final class UserSubscription {
    public final int connectionCount;
    public final long fetchedAt;
    public final SubscriptionFormat format;
    /**
     * Compared with areEqual and hashed as 0 when null, so two subscriptions with null ids can
     * still be equal.
     */
    public final String id;
    /**
     * Not checked by this constructor, but hashCode calls input.hashCode and copy rejects null, so
     * a null input works only with equals and toString.
     */
    public final String input;
    /**
     * Checked non-null by the constructor, so a subscription with no error must hold some non-null
     * text here.
     */
    public final String lastError;
    public final String name;
    public final SourceKind sourceKind;
    public final long updatedAt;

    public UserSubscription(String id, String name, String input, SubscriptionFormat format, int connectionCount, long updatedAt, String lastError, long fetchedAt, SourceKind sourceKind) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(format, "format");
        Intrinsics.checkNotNullParameter(lastError, "lastError");
        Intrinsics.checkNotNullParameter(sourceKind, "sourceKind");
        this.id = id;
        this.name = name;
        this.input = input;
        this.format = format;
        this.connectionCount = connectionCount;
        this.updatedAt = updatedAt;
        this.lastError = lastError;
        this.fetchedAt = fetchedAt;
        this.sourceKind = sourceKind;
    }

    public String toString() {
        return "UserSubscription(id=" + this.id + ", name=" + this.name + ", input=" + this.input + ", format=" + this.format + ", connectionCount=" + this.connectionCount + ", updatedAt=" + this.updatedAt + ", lastError=" + this.lastError + ", fetchedAt=" + this.fetchedAt + ", sourceKind=" + this.sourceKind + ")";
    }

    public int hashCode() {
        // Unrolled, this is the usual 31-based combination in constructor order: id (0 when null),
        // name, input, format, connectionCount, updatedAt, lastError, fetchedAt, sourceKind, each
        // added and then multiplied by 31 except the last.
        return ((HashUtils.hashString((Long.hashCode(this.updatedAt) + (Integer.hashCode(this.connectionCount) + (this.format.hashCode() + HashUtils.hashString(HashUtils.hashString((this.id == null ? 0 : this.id.hashCode()) * 31, 31, this.name), 31, this.input)) * 31) * 31) * 31, 31, this.lastError) + Long.hashCode(this.fetchedAt)) * 31) + this.sourceKind.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UserSubscription)) {
            return false;
        }
        UserSubscription otherSubscription = (UserSubscription) other;
        // format and sourceKind are compared by identity, which is enough for enum constants.
        return Intrinsics.areEqual(this.id, otherSubscription.id) && Intrinsics.areEqual(this.name, otherSubscription.name) && Intrinsics.areEqual(this.input, otherSubscription.input) && this.format == otherSubscription.format && this.connectionCount == otherSubscription.connectionCount && this.updatedAt == otherSubscription.updatedAt && Intrinsics.areEqual(this.lastError, otherSubscription.lastError) && this.fetchedAt == otherSubscription.fetchedAt && this.sourceKind == otherSubscription.sourceKind;
    }

    // Bits of mask select which fields are taken over from the given subscription; lastError is always the argument.
    public static UserSubscription copy(UserSubscription userSubscription, String str, String str2, SubscriptionFormat subscriptionFormat, int i, long j, String str3, long j2, SourceKind sourceKind, int mask) {
        // Taken from the source in every case; no mask bit or argument can change the id of a
        // copy.
        String id = userSubscription.id;
        // Example: a mask of 446 (bits 2, 4, 8, 16, 32, 128 and 256) keeps every field of the
        // source, so the copy differs only in lastError, which becomes str3.
        String name = (mask & 2) != 0 ? userSubscription.name : str;
        String input = (mask & 4) != 0 ? userSubscription.input : str2;
        SubscriptionFormat format = (mask & 8) != 0 ? userSubscription.format : subscriptionFormat;
        int connectionCount = (mask & 16) != 0 ? userSubscription.connectionCount : i;
        long updatedAt = (mask & 32) != 0 ? userSubscription.updatedAt : j;
        long fetchedAt = (mask & 128) != 0 ? userSubscription.fetchedAt : j2;
        SourceKind kind = (mask & 256) != 0 ? userSubscription.sourceKind : sourceKind;
        // These checks run after the mask is applied, so a null argument fails only when its bit
        // is clear; str3 is checked later by the constructor and must also be non-null.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(input, "input");
        Intrinsics.checkNotNullParameter(format, "format");
        Intrinsics.checkNotNullParameter(kind, "sourceKind");
        return new UserSubscription(id, name, input, format, connectionCount, updatedAt, str3, fetchedAt, kind);
    }
}
