package app.vpn;

import com.whitedns.vpn.ByeDpiProxy;
import com.whitedns.vpn.WhiteDnsVpnService;

/**
 * Coroutine that stops the DPI proxy, logs any failure and does not rethrow it.
 */
public final class StopDpiProxyCoroutine extends A2.i_2 implements I2.p_2 {
    public Object L$0;
    public final WhiteDnsVpnService service;

    public StopDpiProxyCoroutine(WhiteDnsVpnService whiteDnsVpnService, y2.c_2 continuation) {
        super(2, continuation);
        this.service = whiteDnsVpnService;
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        return ((StopDpiProxyCoroutine) j((R2.u_2) obj, (y2.c_2) obj2)).l(u2.i_2.a);
    }

    @Override
    public final y2.c_2 j(Object obj, y2.c_2 continuation) {
        StopDpiProxyCoroutine stopDpiProxyCoroutine = new StopDpiProxyCoroutine(this.service, continuation);
        // Keeps the receiver scope for this run.
        stopDpiProxyCoroutine.L$0 = obj;
        return stopDpiProxyCoroutine;
    }

    @Override
    public final Object l(Object obj) {
        Object p;
        WhiteDnsVpnService whiteDnsVpnService = this.service;
        y1.b_2.c0(obj);
        try {
            // Any throwable from stop is captured as a failed result instead of propagating.
            p = Integer.valueOf(ByeDpiProxy.INSTANCE.stop());
        } catch (Throwable th) {
            p = y1.b_2.p(th);
        }
        Throwable a = u2.e.a(p);
        if (a != null) {
            AppLog.logError$default(whiteDnsVpnService, "dpiBypass.proxy.stop.failed", null, a, 4);
        }
        // Wraps either the stop code or the failure, so the caller can inspect the outcome.
        return new u2.e(p);
    }
}
