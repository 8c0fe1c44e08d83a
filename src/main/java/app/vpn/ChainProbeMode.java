package app.vpn;

/** What a chain slot is set to from its row: off, the automatic choice or a fixed server. */
public enum ChainProbeMode {
    /**
     * Each setting maps onto the slot mode of the same name.
     */
    Off(ChainSlotMode.Off),
    Automatic(ChainSlotMode.Automatic),
    Fixed(ChainSlotMode.Fixed);

    /** The slot mode this setting stores. */
    public final ChainSlotMode slotMode;

    ChainProbeMode(ChainSlotMode slotMode) {
        this.slotMode = slotMode;
    }
}
