package app.vpn;

/** How the connection is chosen: automatically, or the profile the user picked. */
public enum SelectionMode {
    Automatic("automatic"),
    Manual("manual");

    /**
     * The lower-case text form of each mode.
     */
    public final String key;

    SelectionMode(String key) {
        this.key = key;
    }
}
