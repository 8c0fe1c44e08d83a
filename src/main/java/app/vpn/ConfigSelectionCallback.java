package app.vpn;

/** Receives the config chosen in the pick-config dialog. */
public interface ConfigSelectionCallback {
    /**
     * Called on the main thread, once per tapped entry.
     */
    void onConfigSelected(ConfigEntry entry);
}
