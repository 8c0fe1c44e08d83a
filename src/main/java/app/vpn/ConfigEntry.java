package app.vpn;

/** One config (profile) of a subscription in the pick-config dialog: id is its fingerprint. */
public final class ConfigEntry {
    /**
     * id is the profile fingerprint that identifies the config; name is its label.
     */
    public final String id;
    public final String name;

    public ConfigEntry(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
