package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import A2.SuspendLambda;
import R2.CoroutineScope;
import y2.Continuation;
import u2.Unit;
import config.JsonConfig;
import diagnostics.Diagnostics;

/**
 * Coroutine body that builds a fresh proxy config and applies it to the service.
 */
public final class ConnectServiceSuspend extends SuspendLambda implements I2.p_2 {
    public final MihomoRuntimePaths store;
    public final WhiteDnsVpnService service;

    public ConnectServiceSuspend(MihomoRuntimePaths mihomoRuntimePaths, WhiteDnsVpnService whiteDnsVpnService, Continuation completion) {
        super(2, completion);
        this.store = mihomoRuntimePaths;
        this.service = whiteDnsVpnService;
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        return ((ConnectServiceSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ConnectServiceSuspend(this.store, this.service, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure carried in the resume value before doing any work.
        y1.b_2.c0(obj);
        // homePath and diagnostics are read but not passed to anything here.
        String homePath = this.store.homePath;
        JsonConfig config = ProxyController.buildConfig(new ProxyController());
        Diagnostics diagnostics = WhiteDnsVpnService.diagnostics;
        return this.service.applyConfig(config);
    }
}
