/*
 * Update state meaning a downloaded file is ready, pairing the file with its release info and
 * comparing on both.
 */
package app.vpn;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class ReadyState implements UpdateState.DownloadReady {
    public final File file;
    public final UpdateInfo release;

    public ReadyState(File file, UpdateInfo updateInfo) {
        this.file = file;
        this.release = updateInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReadyState)) {
            return false;
        }
        ReadyState readyState = (ReadyState) obj;
        return Intrinsics.areEqual(this.file, readyState.file) && Intrinsics.areEqual(this.release, readyState.release);
    }

    @Override
    public final int hashCode() {
        // Computed as the release hash plus the file hash times 31. Both fields are dereferenced,
        // so a null in either throws here.
        return this.release.hashCode() + (this.file.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // The text starts with "Ready(" rather than the class name.
        return "Ready(file=" + this.file + ", release=" + this.release + ")";
    }
}
