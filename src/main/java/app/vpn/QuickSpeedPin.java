/*
 * Immutable record of a pinned proxy choice. It holds the runtime paths, a network fingerprint,
 * the root and group names, the previously fixed selection, the chosen name with its measured
 * delay, and a shared AtomicInteger counter. All eight fields take part in equality, hashing and
 * toString.
 */
package app.vpn;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.Intrinsics;

public final class QuickSpeedPin {
    /**
     * AtomicInteger does not override equals or hashCode, so this field compares and hashes by
     * identity; changing the count never changes a pin's equality or hash.
     */
    public final AtomicInteger graphReads;
    public final String groupName;
    public final String networkFingerprint;
    public final MihomoRuntimePaths paths;
    public final String originalFixed;
    public final String selectedName;
    public final int delayMs;
    public final String rootName;

    /**
     * Parameters map in declaration order except that the counter comes last; the AtomicInteger
     * instance is stored as given, so every pin built with it shares the same counter.
     */
    public QuickSpeedPin(MihomoRuntimePaths mihomoRuntimePaths, String str, String str2, String str3, String str4, String str5, int i, AtomicInteger atomicInteger) {
        this.paths = mihomoRuntimePaths;
        this.networkFingerprint = str;
        this.rootName = str2;
        this.groupName = str3;
        this.originalFixed = str4;
        this.selectedName = str5;
        this.delayMs = i;
        this.graphReads = atomicInteger;
    }

    public final int getDelayMs() {
        return this.delayMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QuickSpeedPin)) {
            return false;
        }
        QuickSpeedPin quickSpeedPin = (QuickSpeedPin) obj;
        if (!Intrinsics.areEqual(this.paths, quickSpeedPin.paths)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.networkFingerprint, quickSpeedPin.networkFingerprint)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rootName, quickSpeedPin.rootName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.groupName, quickSpeedPin.groupName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.originalFixed, quickSpeedPin.originalFixed)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.selectedName, quickSpeedPin.selectedName)) {
            return false;
        }
        if (this.delayMs != quickSpeedPin.delayMs) {
            return false;
        }
        // Two pins are equal only if they hold the very same AtomicInteger object, even when every
        // other field matches.
        return Intrinsics.areEqual(this.graphReads, quickSpeedPin.graphReads);
    }

    @Override
    public final int hashCode() {
        // The hash chains paths, networkFingerprint, rootName, groupName, originalFixed,
        // selectedName and delayMs with multiplier 31, then adds the counter's identity hash.
        return this.graphReads.hashCode() + util.IntHashUtils.hashInt(this.delayMs, HashUtils.hashString(HashUtils.hashString(HashUtils.hashString(HashUtils.hashString(HashUtils.hashString(this.paths.hashCode() * 31, 31, this.networkFingerprint), 31, this.rootName), 31, this.groupName), 31, this.originalFixed), 31, this.selectedName), 31);
    }

    @Override
    public final String toString() {
        return "QuickSpeedPin(paths=" + this.paths + ", networkFingerprint=" + this.networkFingerprint + ", rootName=" + this.rootName + ", groupName=" + this.groupName + ", originalFixed=" + this.originalFixed + ", selectedName=" + this.selectedName + ", delayMs=" + this.delayMs + ", graphReads=" + this.graphReads + ")";
    }
}
