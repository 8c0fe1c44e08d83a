/*
 * Records one speed test run as an immutable value: its id, an owning subscription id, a
 * fingerprint, a status string and an error string. A change of state is made with withStatus,
 * which builds a new session that keeps the id, subscription and fingerprint and replaces only
 * status and error. isRunning and isActive count only "preparing" and "started" as live statuses.
 * The id is stored twice, as testId and id, and the constructor assigns the same value to both.
 */
package app.vpn;

import util.IntHashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectionSpeedTestSession {
    public final String testId;
    /** The test id, under the name the page's broadcast handler reads. */
    public final String id;
    public final String subscriptionId;
    public final String fingerprint;
    public final String status;
    public final String error;

    /**
     * testId, fingerprint, status and error must be non-null. subscriptionId is not checked here
     * and may be null.
     */
    public ConnectionSpeedTestSession(String testId, String subscriptionId, String fingerprint, String status, String error) {
        Intrinsics.checkNotNullParameter(testId, "testId");
        Intrinsics.checkNotNullParameter(fingerprint, "fingerprint");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(error, "error");
        this.testId = testId;
        this.id = testId;
        this.subscriptionId = subscriptionId;
        this.fingerprint = fingerprint;
        this.status = status;
        this.error = error;
    }

    /**
     * Leaves the given session unchanged and returns a new one. The source session must have a
     * non-null subscriptionId, or the explicit check throws; a null status or error is rejected by
     * the constructor.
     */
    public static ConnectionSpeedTestSession withStatus(ConnectionSpeedTestSession session, String status, String error) {
        String testId = session.testId;
        String subscriptionId = session.subscriptionId;
        String fingerprint = session.fingerprint;
        session.getClass();
        Intrinsics.checkNotNullParameter(testId, "testId");
        Intrinsics.checkNotNullParameter(subscriptionId, "subscriptionId");
        Intrinsics.checkNotNullParameter(fingerprint, "fingerprint");
        return new ConnectionSpeedTestSession(testId, subscriptionId, fingerprint, status, error);
    }

    /** True while the speed test is preparing or running. */
    public final boolean isActive() {
        return isRunning();
    }

    /**
     * Uses an exact, case-sensitive comparison, so "Started" or "finished" returns false.
     */
    public final boolean isRunning() {
        String status = this.status;
        return Intrinsics.areEqual(status, "preparing") || Intrinsics.areEqual(status, "started");
    }

    @Override
    public final boolean equals(Object o) {
        // Compares the five constructor values. id is not compared separately because the
        // constructor always sets it equal to testId.
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConnectionSpeedTestSession)) {
            return false;
        }
        ConnectionSpeedTestSession other = (ConnectionSpeedTestSession) o;
        String otherTestId = other.testId;
        if (!Intrinsics.areEqual(this.testId, otherTestId)) {
            return false;
        }
        if (!Intrinsics.areEqual(subscriptionId, other.subscriptionId)) {
            return false;
        }
        if (!Intrinsics.areEqual(fingerprint, other.fingerprint)) {
            return false;
        }
        if (!Intrinsics.areEqual(status, other.status)) {
            return false;
        }
        if (!Intrinsics.areEqual(error, other.error)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Chains testId, subscriptionId, fingerprint and status with factor 31, then adds the hash
        // of error, which the constructor guarantees is non-null.
        int hash = HashUtils.hashString(HashUtils.hashString(HashUtils.hashString(this.testId.hashCode() * 31, 31, subscriptionId), 31, fingerprint), 31, status);
        return error.hashCode() + hash;
    }

    @Override
    public final String toString() {
        // Builds "ConnectionSpeedTestSession(testId=..., ..., error=" and passes it to the last
        // call together with the error value and the closing parenthesis.
        return IntHashUtils.concat(new StringBuilder("ConnectionSpeedTestSession(testId=").append(testId).append(", subscriptionId=")
                .append(subscriptionId).append(", fingerprint=").append(fingerprint).append(", status=").append(status).append(", error="), error, ")");
    }
}
