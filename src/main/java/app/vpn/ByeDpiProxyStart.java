package app.vpn;

import com.whitedns.vpn.ByeDpiProxy;
import com.whitedns.vpn.WhiteDnsVpnService;

import dpi.ChainPolicy;

public final class ByeDpiProxyStart extends A2.i_2 implements I2.p_2 {
    public Object result;
    public final int value;
    public final ChainPolicy config;
    public final WhiteDnsVpnService service;

    public ByeDpiProxyStart(int port, ChainPolicy config, WhiteDnsVpnService service, y2.c_2 continuation) {
        super(2, continuation);
        value = port;
        this.config = config;
        this.service = service;
    }

    @Override
    public final Object f(Object scope, Object continuation) {
        ByeDpiProxyStart copy = (ByeDpiProxyStart) j((R2.u_2) scope, (y2.c_2) continuation);
        u2.i_2 unit = u2.i_2.a;
        copy.l(unit);
        return unit;
    }

    @Override
    public final y2.c_2 j(Object scope, y2.c_2 continuation) {
        ChainPolicy config = this.config;
        WhiteDnsVpnService service = this.service;
        // The new coroutine keeps the scope in result so that l can read it back.
        ByeDpiProxyStart start = new ByeDpiProxyStart(value, config, service, continuation);
        start.result = scope;
        return start;
    }

    @Override
    public final Object l(Object reason) {
        R2.u_2 scope = (R2.u_2) this.result;
        y1.b_2.c0(reason);
        int port = this.value;
        ChainPolicy config = this.config;
        Object outcome;
        try {
            // start blocks until the proxy exits and returns its exit code; any exception is
            // captured as a failure value.
            int start = ByeDpiProxy.INSTANCE.start(port, config);
            outcome = new Integer(start);
        } catch (Throwable th) {
            outcome = y1.b_2.p(th);
        }
        WhiteDnsVpnService service = this.service;
        int currentPort = this.value;
        if (!(outcome instanceof u2.d)) {
            int intValue = ((Number) outcome).intValue();
            // A non-zero exit is logged only when this port is still the service's current proxy
            // port. An exit from a proxy that has been replaced stays silent.
            if (intValue != 0) {
                Integer num = service.byeDpiPort;
                if (num != null && num.intValue() == currentPort) {
                    AppLogger.warn(service, "dpiBypass.proxy.exited", c0.a_2.j(currentPort, "port=", " code=", intValue), null, 8);
                }
            }
        }
        WhiteDnsVpnService service2 = this.service;
        int failedPort = this.value;
        Throwable error = u2.e.a(outcome);
        // Failures follow the same rule and are logged only for the current port.
        if (error != null) {
            Integer num2 = service2.byeDpiPort;
            if (num2 != null && num2.intValue() == failedPort) {
                AppLogger.INSTANCE.error(service2, "dpiBypass.proxy.failed", c0.a_2.k("port=", failedPort), error);
            }
        }
        return u2.i_2.a;
    }
}
