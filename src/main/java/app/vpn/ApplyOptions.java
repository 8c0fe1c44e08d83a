package app.vpn;

/** Whether the Amnezia noise settings are on, and which ones, for ConfigUtils.applyOptions. */
public final class ApplyOptions {
    public final boolean enabled;
    public final AmneziaNoiseSettings noise;

    /**
     * Both fields are final, so a change of options needs a new ApplyOptions.
     */
    public ApplyOptions(boolean enabled, AmneziaNoiseSettings noise) {
        this.enabled = enabled;
        this.noise = noise;
    }
}
