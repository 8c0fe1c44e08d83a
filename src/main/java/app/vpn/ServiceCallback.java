/*
 * Adapts one of two service operations to a one-argument Kotlin function, chosen by the mode given
 * at construction.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ServiceCallback implements Function1 {
    public final WhiteDnsVpnService service;
    public final int mode;

    public ServiceCallback(WhiteDnsVpnService whiteDnsVpnService, int i) {
        this.mode = i;
        this.service = whiteDnsVpnService;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        WhiteDnsVpnService whiteDnsVpnService = this.service;
        switch (this.mode) {
            case 0:
                // Mode 0 expects an Integer resource id and returns the service's string for it;
                // any other mode expects a DefaultNetworkCandidate and returns Unit.
                return whiteDnsVpnService.getString(((Integer) obj).intValue());
            default:
                whiteDnsVpnService.applyDefaultNetwork((DefaultNetworkCandidate) obj, false);
                return Unit.INSTANCE;
        }
    }
}
