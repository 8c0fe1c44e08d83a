package app.vpn;

/** The running VPN service (or null), for the probes that must protect their sockets with it. */
public final class VpnRef {
    /**
     * Volatile, so a probe on another thread sees the service as soon as it is set or cleared.
     */
    public volatile Object service;

    public VpnRef(Object service) {
        this.service = service;
    }
}
