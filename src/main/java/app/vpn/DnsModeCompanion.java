package app.vpn;

/** Looks DNS modes up by their stored label. */
public final class DnsModeCompanion {
    /** The mode stored as [label]; unset or unknown labels mean Automatic. */
    public final DnsMode fromLabel(String label) {
        for (DnsMode mode : DnsMode.values()) {
            // A null label matches no mode and so gives Automatic.
            if (mode.label.equals(label)) {
                return mode;
            }
        }
        return DnsMode.Automatic;
    }
}
