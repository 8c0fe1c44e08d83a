package app.vpn;

import com.whitedns.vpn.R;

/**
 * Which apps use the tunnel: all of them (Off), only the selected ones (Include), or all but the
 * selected ones (Exclude). key is the stored "mode" value of white_dns_split_tunnel; labelRes is
 * the radio label.
 */
public enum SplitTunnelMode {
    /**
     * The keys are persisted. If a key changes, stored settings that used the old one read back as
     * Off.
     */
    Off("off", R.string.split_tunnel_off),
    Include("include", R.string.split_tunnel_include),
    Exclude("exclude", R.string.split_tunnel_exclude);

    public final String key;
    public final int labelRes;

    SplitTunnelMode(String key, int labelRes) {
        this.key = key;
        this.labelRes = labelRes;
    }
}
