/*
 * Value holding the per-connection options: the Amnezia noise on/off flag, the noise settings and
 * the fragment settings. The constructor requires both settings objects to be non-null.
 * copy$default makes a new instance that keeps the flag and the noise settings but takes new
 * fragment settings; SettingsToggleListener reads these fields back through the store when it
 * decides whether to reconnect.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class MihomoConnectionOptions {
    public final AmneziaNoiseSettings amneziaNoise;
    public final boolean amneziaNoiseEnabled;
    public final FragmentSettings fragments;

    public MihomoConnectionOptions(boolean z, AmneziaNoiseSettings amneziaNoise, FragmentSettings fragments) {
        Intrinsics.checkNotNullParameter(amneziaNoise, "amneziaNoise");
        Intrinsics.checkNotNullParameter(fragments, "fragments");
        this.amneziaNoiseEnabled = z;
        this.amneziaNoise = amneziaNoise;
        this.fragments = fragments;
    }

    /**
     * The new fragment settings go through the constructor's null check, so passing null throws
     * rather than building a partial copy.
     */
    public static MihomoConnectionOptions copy$default(MihomoConnectionOptions mihomoConnectionOptions, FragmentSettings fragmentSettings) {
        AmneziaNoiseSettings amneziaNoise = mihomoConnectionOptions.amneziaNoise;
        Intrinsics.checkNotNullParameter(amneziaNoise, "amneziaNoise");
        return new MihomoConnectionOptions(mihomoConnectionOptions.amneziaNoiseEnabled, amneziaNoise, fragmentSettings);
    }

    public final FragmentSettings getFragments() {
        return this.fragments;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MihomoConnectionOptions)) {
            return false;
        }
        MihomoConnectionOptions mihomoConnectionOptions = (MihomoConnectionOptions) obj;
        // The flag is compared directly; both settings objects are compared with areEqual, so
        // their own equals methods decide.
        return this.amneziaNoiseEnabled == mihomoConnectionOptions.amneziaNoiseEnabled && Intrinsics.areEqual(this.amneziaNoise, mihomoConnectionOptions.amneziaNoise) && Intrinsics.areEqual(this.fragments, mihomoConnectionOptions.fragments);
    }

    public final int hashCode() {
        // Hashes in the same field order that equals uses: (flag * 31 + noise hash) * 31 +
        // fragments hash.
        return this.fragments.hashCode() + ((this.amneziaNoise.hashCode() + (Boolean.hashCode(this.amneziaNoiseEnabled) * 31)) * 31);
    }

    public final String toString() {
        return "MihomoConnectionOptions(amneziaNoiseEnabled=" + this.amneziaNoiseEnabled + ", amneziaNoise=" + this.amneziaNoise + ", fragments=" + this.fragments + ')';
    }
}
