/*
 * Immutable record of a started runtime. It holds the chosen profile and endpoint, the measured
 * delay, the runtime paths, probe and selector names, the candidate profiles, subscription id, an
 * optional quick speed pin and the chain hop count. The shorter constructor sets the hop count to
 * 0. copy$default rebuilds the record with a new profile and endpoint and chooses a few other
 * fields by a bit mask. Equality and hashing cover all fourteen fields.
 */
package app.vpn;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class StartedMihomoRuntime {
    public final ConnectionProfile profile;
    public final CleanIpResult endpoint;
    public final long delayMs;
    public final MihomoRuntimePaths paths;
    public final String delayProbeName;
    public final boolean cacheEndpoint;
    public final String selectedCountryCode;
    public final List availableProfiles;
    public final boolean nativeAutomaticStart;
    public final String subscriptionId;
    public final String selectorRootName;
    public final List selectorRoots;
    public final QuickSpeedPin quickSpeedPin;
    public final int chainHopCount;

    public StartedMihomoRuntime(ConnectionProfile profile, CleanIpResult endpoint, long j, MihomoRuntimePaths paths, String delayProbeName, boolean z, String str, List availableProfiles, boolean z2, String subscriptionId, String selectorRootName, List selectorRoots, QuickSpeedPin quickSpeedPin) {
        // Delegates with chainHopCount fixed at 0.
        this(profile, endpoint, j, paths, delayProbeName, z, str, availableProfiles, z2, subscriptionId, selectorRootName, selectorRoots, quickSpeedPin, 0);
    }

    public StartedMihomoRuntime(ConnectionProfile profile, CleanIpResult endpoint, long j, MihomoRuntimePaths paths, String delayProbeName, boolean z, String str, List availableProfiles, boolean z2, String subscriptionId, String selectorRootName, List selectorRoots, QuickSpeedPin quickSpeedPin, int i) {
        // selectedCountryCode and quickSpeedPin are nullable, as equals and hashCode handle null
        // for them; profile and endpoint are not checked here.
        Intrinsics.checkNotNullParameter(paths, "paths");
        Intrinsics.checkNotNullParameter(delayProbeName, "delayProbeName");
        Intrinsics.checkNotNullParameter(availableProfiles, "availableProfiles");
        Intrinsics.checkNotNullParameter(subscriptionId, "subscriptionId");
        Intrinsics.checkNotNullParameter(selectorRootName, "selectorRootName");
        Intrinsics.checkNotNullParameter(selectorRoots, "selectorRoots");
        this.profile = profile;
        this.endpoint = endpoint;
        this.delayMs = j;
        this.paths = paths;
        this.delayProbeName = delayProbeName;
        this.cacheEndpoint = z;
        this.selectedCountryCode = str;
        this.availableProfiles = availableProfiles;
        this.nativeAutomaticStart = z2;
        this.subscriptionId = subscriptionId;
        this.selectorRootName = selectorRootName;
        this.selectorRoots = selectorRoots;
        this.quickSpeedPin = quickSpeedPin;
        this.chainHopCount = i;
    }

    /**
     * A mask bit at a constructor parameter's position, counting from 0, keeps the current value;
     * a clear bit takes the argument. The bits are 2 delayMs, 4 delayProbeName, 7
     * availableProfiles, 8 nativeAutomaticStart, 9 subscriptionId, 12 quickSpeedPin and 13
     * chainHopCount.
     */
    public static StartedMihomoRuntime copy$default(StartedMihomoRuntime startedMihomoRuntime, ConnectionProfile connectionProfile, CleanIpResult cleanIpResult, long j, String str, EmptyList list, String str2, int i, int i2) {
        long j2 = (i2 & 4) != 0 ? startedMihomoRuntime.delayMs : j;
        String delayProbeName = (i2 & 16) != 0 ? startedMihomoRuntime.delayProbeName : str;
        List availableProfiles = (i2 & 128) != 0 ? startedMihomoRuntime.availableProfiles : list;
        // nativeAutomaticStart and quickSpeedPin have no argument here, so a clear bit resets them
        // to false and null.
        boolean z2 = (i2 & 256) != 0 ? startedMihomoRuntime.nativeAutomaticStart : false;
        String subscriptionId = (i2 & 512) != 0 ? startedMihomoRuntime.subscriptionId : str2;
        QuickSpeedPin quickSpeedPin = (i2 & 4096) != 0 ? startedMihomoRuntime.quickSpeedPin : null;
        // Example: mask 660 (4 + 16 + 128 + 512) keeps delay, probe name, profiles and
        // subscription, resets nativeAutomaticStart to false and the pin to null, and takes
        // chainHopCount from i.
        int i3 = (i2 & 8192) != 0 ? startedMihomoRuntime.chainHopCount : i;
        // This copy requires the endpoint to be non-null, which the constructor does not check.
        Intrinsics.checkNotNullParameter(cleanIpResult, "endpoint");
        MihomoRuntimePaths paths = startedMihomoRuntime.paths;
        Intrinsics.checkNotNullParameter(paths, "paths");
        Intrinsics.checkNotNullParameter(delayProbeName, "delayProbeName");
        Intrinsics.checkNotNullParameter(availableProfiles, "availableProfiles");
        Intrinsics.checkNotNullParameter(subscriptionId, "subscriptionId");
        String selectorRootName = startedMihomoRuntime.selectorRootName;
        Intrinsics.checkNotNullParameter(selectorRootName, "selectorRootName");
        List selectorRoots = startedMihomoRuntime.selectorRoots;
        Intrinsics.checkNotNullParameter(selectorRoots, "selectorRoots");
        // Profile and endpoint always come from the arguments, while paths, cacheEndpoint,
        // selectedCountryCode and the selector fields always carry over unchanged.
        return new StartedMihomoRuntime(connectionProfile, cleanIpResult, j2, paths, delayProbeName, startedMihomoRuntime.cacheEndpoint, startedMihomoRuntime.selectedCountryCode, availableProfiles, z2, subscriptionId, selectorRootName, selectorRoots, quickSpeedPin, i3);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StartedMihomoRuntime)) {
            return false;
        }
        StartedMihomoRuntime startedMihomoRuntime = (StartedMihomoRuntime) obj;
        return Intrinsics.areEqual(this.profile, startedMihomoRuntime.profile) && Intrinsics.areEqual(this.endpoint, startedMihomoRuntime.endpoint) && this.delayMs == startedMihomoRuntime.delayMs && Intrinsics.areEqual(this.paths, startedMihomoRuntime.paths) && Intrinsics.areEqual(this.delayProbeName, startedMihomoRuntime.delayProbeName) && this.cacheEndpoint == startedMihomoRuntime.cacheEndpoint && Intrinsics.areEqual(this.selectedCountryCode, startedMihomoRuntime.selectedCountryCode) && Intrinsics.areEqual(this.availableProfiles, startedMihomoRuntime.availableProfiles) && this.nativeAutomaticStart == startedMihomoRuntime.nativeAutomaticStart && Intrinsics.areEqual(this.subscriptionId, startedMihomoRuntime.subscriptionId) && Intrinsics.areEqual(this.selectorRootName, startedMihomoRuntime.selectorRootName) && Intrinsics.areEqual(this.selectorRoots, startedMihomoRuntime.selectorRoots) && Intrinsics.areEqual(this.quickSpeedPin, startedMihomoRuntime.quickSpeedPin) && this.chainHopCount == startedMihomoRuntime.chainHopCount;
    }

    public final int hashCode() {
        // Folds every field in declaration order with multiplier 31; the string and boolean fields
        // go through HashUtils helpers, and a null country code or pin adds 0.
        int iHashCode = this.profile.hashCode() * 31;
        int iHashCode2 = (this.endpoint.hashCode() + iHashCode) * 31;
        int iHashCode3 = (Long.hashCode(this.delayMs) + iHashCode2) * 31;
        int iHashBoolean = HashUtils.hashBoolean(HashUtils.hashString((this.paths.hashCode() + iHashCode3) * 31, 31, this.delayProbeName), 31, this.cacheEndpoint);
        String str = this.selectedCountryCode;
        int iHashCode4 = (iHashBoolean + (str == null ? 0 : str.hashCode())) * 31;
        int iHashString = HashUtils.hashString(HashUtils.hashString(HashUtils.hashBoolean((this.availableProfiles.hashCode() + iHashCode4) * 31, 31, this.nativeAutomaticStart), 31, this.subscriptionId), 31, this.selectorRootName);
        int iHashCode5 = (this.selectorRoots.hashCode() + iHashString) * 31;
        QuickSpeedPin pin = this.quickSpeedPin;
        int iHashCode6 = (iHashCode5 + (pin != null ? pin.hashCode() : 0)) * 31;
        // The last field is added without a further multiply by 31.
        return Integer.hashCode(this.chainHopCount) + iHashCode6;
    }

    public final String toString() {
        return "StartedMihomoRuntime(profile=" + this.profile + ", endpoint=" + this.endpoint + ", delayMs=" + this.delayMs + ", paths=" + this.paths + ", delayProbeName=" + this.delayProbeName + ", cacheEndpoint=" + this.cacheEndpoint + ", selectedCountryCode=" + this.selectedCountryCode + ", availableProfiles=" + this.availableProfiles + ", nativeAutomaticStart=" + this.nativeAutomaticStart + ", subscriptionId=" + this.subscriptionId + ", selectorRootName=" + this.selectorRootName + ", selectorRoots=" + this.selectorRoots + ", quickSpeedPin=" + this.quickSpeedPin + ", chainHopCount=" + this.chainHopCount + ')';
    }
}
