package app.vpn;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * How the app carries traffic: through the VPN tunnel or as a local proxy only. The stored value
 * (the "mode" key of white_dns_connection_mode) is key, which callers also read as value.
 */
public enum ConnectionMode {
    Vpn("vpn"),
    Proxy("proxy");

    public static final List<ConnectionMode> entries = Collections.unmodifiableList(Arrays.asList(values()));

    public final String key;
    public final String value;

    /**
     * key and value hold the same string; a stored value must equal key exactly, case included.
     */
    ConnectionMode(String key) {
        this.key = key;
        this.value = key;
    }
}
