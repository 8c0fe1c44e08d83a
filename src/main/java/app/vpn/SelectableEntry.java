package app.vpn;

/** One row of a checkbox selection dialog: the key kept in the selection set and the text shown. */
public final class SelectableEntry {
    /**
     * Only key goes into the selection set; label is display text.
     */
    public final String key;
    public final String label;

    public SelectableEntry(String key, String label) {
        this.key = key;
        this.label = label;
    }
}
