package app.vpn;

/**
 * The stored obfuscation options: the Amnezia noise settings and whether they were applied, and
 * the TLS fragment settings.
 */
public final class ObfuscationSettings {
    public final boolean applied;
    public final AmneziaNoiseSettings settings;
    public final FragmentSettings fragment;
    // The same three values under the names of MihomoConnectionOptions, which some callers read.
    public final AmneziaNoiseSettings amneziaNoise;
    public final boolean amneziaNoiseEnabled;
    public final FragmentSettings fragments;

    public ObfuscationSettings(boolean applied, AmneziaNoiseSettings settings, FragmentSettings fragment) {
        this.applied = applied;
        this.settings = settings;
        this.fragment = fragment;
        // The aliases hold the same references as the first three fields, so both sets of names
        // always agree.
        this.amneziaNoise = settings;
        this.amneziaNoiseEnabled = applied;
        this.fragments = fragment;
    }
}
