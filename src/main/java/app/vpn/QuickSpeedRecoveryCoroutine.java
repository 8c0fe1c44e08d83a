package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

/**
 * Coroutine that triggers a reconnect for quick-speed network recovery.
 */
public final class QuickSpeedRecoveryCoroutine extends A2.i_2 implements I2.p_2 {
    public final WhiteDnsVpnService service;

    public QuickSpeedRecoveryCoroutine(WhiteDnsVpnService whiteDnsVpnService, y2.c_2 continuation) {
        super(2, continuation);
        this.service = whiteDnsVpnService;
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        return ((QuickSpeedRecoveryCoroutine) j((R2.u_2) obj, (y2.c_2) obj2)).l(u2.i_2.a);
    }

    @Override
    public final y2.c_2 j(Object obj, y2.c_2 continuation) {
        return new QuickSpeedRecoveryCoroutine(this.service, continuation);
    }

    @Override
    public final Object l(Object obj) {
        y1.b_2.c0(obj);
        // Passes true and false explicitly; the trailing mask 4 lets the callee supply its default
        // for one remaining argument.
        WhiteDnsVpnService.reconnect$default(this.service, "quickSpeedNetworkRecovery", true, false, 4);
        return u2.i_2.a;
    }
}
