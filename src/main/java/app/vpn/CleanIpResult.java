/*
 * Holds an immutable measurement of one endpoint with value-based equality. The shorter
 * constructors fill in defaults: loss 0, check time now, throughput 0. copy rebuilds a result with
 * a new latency and check time, and with a new port unless the mask says to keep the old one.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class CleanIpResult {
    public final String ip;
    public final int port;
    public final long latencyMs;
    public final double lossRate;
    public final long checkedAt;
    public final long downloadBytesPerSecond;

    /** A single successful probe taken now: no loss. */
    public CleanIpResult(String ip, int port, long latencyMs) {
        this(ip, port, latencyMs, 0.0d, System.currentTimeMillis());
    }

    public CleanIpResult(String ip, int port, long latencyMs, double lossRate, long checkedAt) {
        // Throughput defaults to 0 when it was not measured.
        this(ip, port, latencyMs, lossRate, checkedAt, 0L);
    }

    public CleanIpResult(String ip, int port, long latencyMs, double lossRate, long checkedAt, long downloadBytesPerSecond) {
        // A null ip is rejected here, so toString and hashCode can use ip without a null check.
        Intrinsics.checkNotNullParameter(ip, "ip");
        this.ip = ip;
        this.port = port;
        this.latencyMs = latencyMs;
        this.lossRate = lossRate;
        this.checkedAt = checkedAt;
        this.downloadBytesPerSecond = downloadBytesPerSecond;
    }

    /**
     * ip, lossRate and throughput are always carried over. latency and checkedAt always come from
     * the arguments, and port comes from the argument only when bit 2 of mask is clear; mask 2
     * keeps the old port.
     */
    public static CleanIpResult copy(CleanIpResult cleanIpResult, int port, long latencyMs, long checkedAt, int mask) {
        String ip = cleanIpResult.ip;
        int newPort = (mask & 2) != 0 ? cleanIpResult.port : port;
        double lossRate = cleanIpResult.lossRate;
        long downloadBytesPerSecond = cleanIpResult.downloadBytesPerSecond;
        Intrinsics.checkNotNullParameter(ip, "ip");
        return new CleanIpResult(ip, newPort, latencyMs, lossRate, checkedAt, downloadBytesPerSecond);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CleanIpResult)) {
            return false;
        }
        CleanIpResult other = (CleanIpResult) obj;
        // lossRate is compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0,
        // matching Double.hashCode.
        if (!Intrinsics.areEqual(this.ip, other.ip) || this.port != other.port || this.latencyMs != other.latencyMs || Double.compare(this.lossRate, other.lossRate) != 0 || this.checkedAt != other.checkedAt || this.downloadBytesPerSecond != other.downloadBytesPerSecond) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The hash folds in all six fields that equals checks, so equal results always hash alike.
        int portHash = util.IntHashUtils.hashInt(this.port, this.ip.hashCode() * 31, 31);
        int latencyHash = Long.hashCode(this.latencyMs);
        return Long.hashCode(this.downloadBytesPerSecond) + (Long.hashCode(this.checkedAt) + (Double.hashCode(this.lossRate) + ((latencyHash + portHash) * 31)) * 31) * 31;
    }

    public final String toString() {
        return "CleanIpResult(ip=" + this.ip + ", port=" + this.port + ", latencyMs=" + this.latencyMs + ", lossRate=" + this.lossRate + ", checkedAt=" + this.checkedAt + ", downloadBytesPerSecond=" + this.downloadBytesPerSecond + ")";
    }
}
