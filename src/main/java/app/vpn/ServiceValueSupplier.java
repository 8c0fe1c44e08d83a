/*
 * Wraps a service and a long key as a no-argument Kotlin function. Each invoke calls the static
 * WhiteDnsVpnService.valueFor with the key, so the caller gets the value for that key at call
 * time.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import diagnostics.Diagnostics;
import kotlin.jvm.functions.Function0;

public final class ServiceValueSupplier implements Function0 {
    public final WhiteDnsVpnService service;
    /**
     * Set once at construction and passed to valueFor on every invoke.
     */
    public final long key;

    public ServiceValueSupplier(WhiteDnsVpnService whiteDnsVpnService, long j) {
        this.service = whiteDnsVpnService;
        this.key = j;
    }

    @Override // Function0
    public final Object invoke() {
        Diagnostics diagnostics = WhiteDnsVpnService.diagnostics;
        return WhiteDnsVpnService.valueFor(this.key);
    }
}
