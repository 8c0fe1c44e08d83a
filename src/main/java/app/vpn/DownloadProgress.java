/*
 * Immutable snapshot of a download: bytes received, total bytes and whether it is paused, usable
 * as an UpdateState.Retrying value. Equality and hashing cover all three fields, and toString
 * labels it Downloading.
 */
package app.vpn;

public final class DownloadProgress implements UpdateState.Retrying {
    public final long downloaded;
    public final long total;
    public final boolean paused;

    public DownloadProgress(long downloaded, long total, boolean paused) {
        this.downloaded = downloaded;
        this.total = total;
        this.paused = paused;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadProgress)) {
            return false;
        }
        DownloadProgress downloadProgress = (DownloadProgress) other;
        return downloaded == downloadProgress.downloaded && total == downloadProgress.total && paused == downloadProgress.paused;
    }

    @Override
    public final int hashCode() {
        // Hashes downloaded, then total, then paused, with multiplier 31.
        return Boolean.hashCode(paused) + (Long.hashCode(total) + Long.hashCode(downloaded) * 31) * 31;
    }

    @Override
    public final String toString() {
        return "Downloading(downloaded=" + downloaded + ", total=" + total + ", paused=" + paused + ")";
    }
}
