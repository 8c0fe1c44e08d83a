package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import I2.l_2;

/**
 * Two behaviours chosen by the mode: 0 maps a resource id to a string, any other mode applies a
 * network candidate.
 */
public final class ServiceCallback implements l_2 {
    public final WhiteDnsVpnService service;
    public final int mode;

    public ServiceCallback(WhiteDnsVpnService whiteDnsVpnService, int i) {
        this.mode = i;
        this.service = whiteDnsVpnService;
    }

    @Override // I2.l_2
    public final Object h(Object obj) {
        WhiteDnsVpnService whiteDnsVpnService = this.service;
        switch (this.mode) {
            case 0:
                // The argument must be an Integer resource id.
                return whiteDnsVpnService.getString(((Integer) obj).intValue());
            default:
                // Passes false and returns the unit value.
                whiteDnsVpnService.applyDefaultNetwork((DefaultNetworkCandidate) obj, false);
                return u2.i_2.a;
        }
    }
}
