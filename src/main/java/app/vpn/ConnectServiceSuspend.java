/*
 * Builds a fresh proxy config from a new ProxyController and hands it to the service's
 * applyConfig, with the coroutine's result being whatever that call returns. create copies the
 * captured paths and service into a new instance bound to the given continuation, and invoke
 * starts that instance with Unit.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import org.json.JSONObject;
import diagnostics.Diagnostics;

public final class ConnectServiceSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MihomoRuntimePaths store;
    public final WhiteDnsVpnService service;

    public ConnectServiceSuspend(MihomoRuntimePaths mihomoRuntimePaths, WhiteDnsVpnService whiteDnsVpnService, Continuation completion) {
        super(2, completion);
        this.store = mihomoRuntimePaths;
        this.service = whiteDnsVpnService;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every invoke makes a new instance for the supplied continuation instead of reusing this
        // one, so captured state is never shared between runs.
        return ((ConnectServiceSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ConnectServiceSuspend(this.store, this.service, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the coroutine is resumed with a failure, that failure is rethrown here before any
        // work starts.
        ResultKt.throwOnFailure(obj);
        String homePath = this.store.homePath;
        JSONObject config = ProxyController.buildConfig(new ProxyController());
        Diagnostics diagnostics = WhiteDnsVpnService.diagnostics;
        return this.service.applyConfig(config);
    }
}
