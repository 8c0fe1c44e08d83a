package app.vpn;

import com.whitedns.vpn.R;

/**
 * Where the routing rules come from: the subscription's own rules, or every connection through
 * the proxy. key is the stored "mode" value of white_dns_routing; resId is the dialog label.
 */
public enum RoutingMode {
    /**
     * key is the stored value, so changing it leaves earlier stored choices unmatched; the
     * constant names can change freely.
     */
    Subscription("subscription", R.string.routing_subscription),
    Global("global", R.string.routing_global);

    public final String key;
    public final int resId;

    RoutingMode(String key, int resId) {
        this.key = key;
        this.resId = resId;
    }
}
