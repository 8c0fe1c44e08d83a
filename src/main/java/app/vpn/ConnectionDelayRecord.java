/*
 * Value object for one test result of a profile, keyed by subscription id and fingerprint. It
 * carries an optional delay, a status, the test time and an optional speed. copy builds a changed
 * record from an existing one, and equals and hashCode cover all six fields.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectionDelayRecord {
    public final String subscriptionId;
    public final String fingerprint;
    public final Integer delayMs;
    public final DelayStatus status;
    public final long testedAt;
    public final Integer speedKbps;

    /**
     * Null subscriptionId or fingerprint is rejected here, but a null status is accepted, and
     * hashCode later dereferences status.
     */
    public ConnectionDelayRecord(String subscriptionId, String fingerprint, Integer delayMs, DelayStatus status, long testedAt, Integer speedKbps) {
        Intrinsics.checkNotNullParameter(subscriptionId, "subscriptionId");
        Intrinsics.checkNotNullParameter(fingerprint, "fingerprint");
        this.subscriptionId = subscriptionId;
        this.fingerprint = fingerprint;
        this.delayMs = delayMs;
        this.status = status;
        this.testedAt = testedAt;
        this.speedKbps = speedKbps;
    }

    /**
     * Each set bit in mask keeps the source's value instead of the argument: 1 for subscriptionId,
     * 4 for delayMs, 8 for status and 32 for speedKbps. Fingerprint and testedAt always come from
     * the source. Example: mask 37 (1+4+32) with a new status replaces only the status. Unlike the
     * constructor, copy rejects a null status.
     */
    public static ConnectionDelayRecord copy(ConnectionDelayRecord connectionDelayRecord, String subscriptionId, Integer delayMs, DelayStatus status, Integer speedKbps, int mask) {
        if ((mask & 1) != 0) {
            subscriptionId = connectionDelayRecord.subscriptionId;
        }
        String fingerprint = connectionDelayRecord.fingerprint;
        if ((mask & 4) != 0) {
            delayMs = connectionDelayRecord.delayMs;
        }
        if ((mask & 8) != 0) {
            status = connectionDelayRecord.status;
        }
        long testedAt = connectionDelayRecord.testedAt;
        if ((mask & 32) != 0) {
            speedKbps = connectionDelayRecord.speedKbps;
        }
        connectionDelayRecord.getClass();
        Intrinsics.checkNotNullParameter(subscriptionId, "subscriptionId");
        Intrinsics.checkNotNullParameter(fingerprint, "fingerprint");
        Intrinsics.checkNotNullParameter(status, "status");
        return new ConnectionDelayRecord(subscriptionId, fingerprint, delayMs, status, testedAt, speedKbps);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectionDelayRecord)) {
            return false;
        }
        ConnectionDelayRecord connectionDelayRecord = (ConnectionDelayRecord) obj;
        String otherSubscriptionId = connectionDelayRecord.subscriptionId;
        // Status is compared by reference and the other fields by value.
        if (!Intrinsics.areEqual(this.subscriptionId, otherSubscriptionId) || !Intrinsics.areEqual(this.fingerprint, connectionDelayRecord.fingerprint) || !Intrinsics.areEqual(this.delayMs, connectionDelayRecord.delayMs) || this.status != connectionDelayRecord.status || this.testedAt != connectionDelayRecord.testedAt || !Intrinsics.areEqual(this.speedKbps, connectionDelayRecord.speedKbps)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hash = HashUtils.hashString(this.subscriptionId.hashCode() * 31, 31, this.fingerprint);
        Integer delay = this.delayMs;
        // A null delay, and a null speed below, each count as 0 in the hash.
        int statusHash = (this.status.hashCode() + ((hash + (delay == null ? 0 : delay.hashCode())) * 31)) * 31;
        int testedAtHash = (Long.hashCode(this.testedAt) + statusHash) * 31;
        Integer speed = this.speedKbps;
        return testedAtHash + (speed != null ? speed.hashCode() : 0);
    }

    public final String toString() {
        return "ConnectionDelayRecord(subscriptionId=" + this.subscriptionId + ", fingerprint=" + this.fingerprint
                + ", delayMs=" + this.delayMs + ", status=" + this.status + ", testedAt=" + this.testedAt
                + ", speedKbps=" + this.speedKbps + ")";
    }
}
