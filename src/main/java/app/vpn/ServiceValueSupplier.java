package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import G.Diagnostics;
import I2.Action;

/**
 * Defers the lookup, so each invoke reads the service value stored for this key at that moment
 * rather than at construction.
 */
public final class ServiceValueSupplier implements Action {
    public final WhiteDnsVpnService service;
    public final long key;

    public ServiceValueSupplier(WhiteDnsVpnService whiteDnsVpnService, long j) {
        this.service = whiteDnsVpnService;
        this.key = j;
    }

    @Override // I2.Action
    public final Object invoke() {
        Diagnostics diagnostics = WhiteDnsVpnService.diagnostics;
        return WhiteDnsVpnService.valueFor(this.key);
    }
}
