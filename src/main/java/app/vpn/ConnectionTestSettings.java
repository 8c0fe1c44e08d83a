/*
 * Immutable trio of test limits (timeout in seconds, concurrency, speed-test megabytes) with value
 * equality and a copy helper that picks fields by bitmask.
 */
package app.vpn;

import util.IntHashUtils;

public final class ConnectionTestSettings {
    public final int concurrency;
    public final int speedTestMegabytes;
    public final int timeoutSeconds;

    public ConnectionTestSettings(int i, int i2, int i3) {
        this.timeoutSeconds = i;
        this.concurrency = i2;
        this.speedTestMegabytes = i3;
    }

    // Each set bit of the mask keeps the matching value of the source settings
    public static ConnectionTestSettings copy$default(ConnectionTestSettings settings, int i, int i2, int i3, int i4) {
        // E.g. mask 5 sets bits 1 and 4, so the timeout and the megabytes come from settings and
        // only concurrency takes i2; mask 0 takes all three arguments.
        int timeout = (i4 & 1) != 0 ? settings.timeoutSeconds : i;
        int concurrency = (i4 & 2) != 0 ? settings.concurrency : i2;
        int megabytes = (i4 & 4) != 0 ? settings.speedTestMegabytes : i3;
        return new ConnectionTestSettings(timeout, concurrency, megabytes);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectionTestSettings)) {
            return false;
        }
        ConnectionTestSettings connectionTestSettings = (ConnectionTestSettings) obj;
        if (this.timeoutSeconds != connectionTestSettings.timeoutSeconds) {
            return false;
        }
        if (this.concurrency != connectionTestSettings.concurrency) {
            return false;
        }
        return this.speedTestMegabytes == connectionTestSettings.speedTestMegabytes;
    }

    public final int hashCode() {
        // Folds the timeout, then concurrency through IntHashUtils.hashInt with multiplier 31,
        // then adds the megabytes hash; all three fields that equals compares feed into the
        // result.
        return Integer.hashCode(this.speedTestMegabytes) + IntHashUtils.hashInt(this.concurrency, Integer.hashCode(this.timeoutSeconds) * 31, 31);
    }

    public final String toString() {
        return "ConnectionTestSettings(timeoutSeconds=" + this.timeoutSeconds + ", concurrency=" + this.concurrency
                + ", speedTestMegabytes=" + this.speedTestMegabytes + ")";
    }
}
