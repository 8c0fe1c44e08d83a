package app.vpn;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** What one slot of the connection chain holds: nothing, the automatic choice or a fixed server. */
public enum ChainSlotMode {
    Off("off"),
    Automatic("automatic"),
    Fixed("fixed");

    public static final List<ChainSlotMode> entries = Collections.unmodifiableList(Arrays.asList(values()));

    /** The value stored in the chain settings JSON. */
    public final String key;

    ChainSlotMode(String key) {
        // Keys are written to the settings JSON, so changing one leaves already saved values
        // unmatched.
        this.key = key;
    }
}
