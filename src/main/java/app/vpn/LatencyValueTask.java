/*
 * Wraps a delay probe for one profile that runs only when invoked. It asks the controller to
 * measure the delay for the profile's tag against the given URL within the timeout, and returns
 * the delay as an Integer, or null when there is no usable result.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import diagnostics.Diagnostics;

public final class LatencyValueTask implements kotlin.jvm.functions.Function0 {
    public final MihomoController controller;
    public final ConnectionProfile profile;
    public final int timeout;
    public final String url;

    public LatencyValueTask(MihomoController controller, ConnectionProfile profile, int timeout, String url) {
        this.controller = controller;
        this.profile = profile;
        this.timeout = timeout;
        this.url = url;
    }

    @Override
    public final Object invoke() {
        Diagnostics diagnostics = WhiteDnsVpnService.DIAGNOSTICS;
        String tag = this.profile.tag;
        this.controller.getClass();
        // controller.getClass() throws if the controller is null, even though testDelay itself is
        // called statically.
        Integer delay = MihomoController.testDelay(this.timeout, tag, this.url);
        Integer none = null;
        Long value;
        // non-positive delays count as no result
        if (delay != null) {
            // Example: a delay of 0 or -5 becomes null, and 120 returns 120. Passing through Long
            // does not change the value.
            if (delay.intValue() <= 0) {
                delay = null;
            }
            if (delay != null) {
                value = (long) delay.intValue();
            } else {
                value = null;
            }
        } else {
            value = null;
        }
        return value != null ? Integer.valueOf((int) value.longValue()) : none;
    }
}
