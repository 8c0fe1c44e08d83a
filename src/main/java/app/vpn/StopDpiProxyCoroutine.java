/*
 * Coroutine body that stops the local DPI-bypass proxy. Any throw is turned into a failed Result
 * and logged, and the outcome is passed to ResultBox.boxResult instead of being rethrown.
 */
package app.vpn;

import com.whitedns.vpn.ByeDpiProxy;
import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class StopDpiProxyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final WhiteDnsVpnService service;

    public StopDpiProxyCoroutine(WhiteDnsVpnService whiteDnsVpnService, Continuation continuation) {
        super(2, continuation);
        this.service = whiteDnsVpnService;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StopDpiProxyCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StopDpiProxyCoroutine stopDpiProxyCoroutine = new StopDpiProxyCoroutine(this.service, continuation);
        // L$0 keeps the scope argument that create receives.
        stopDpiProxyCoroutine.L$0 = obj;
        return stopDpiProxyCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object p;
        WhiteDnsVpnService whiteDnsVpnService = this.service;
        ResultKt.throwOnFailure(obj);
        try {
            // On success the stop code is boxed as an Integer.
            p = Integer.valueOf(ByeDpiProxy.INSTANCE.stop());
        } catch (Throwable th) {
            p = ResultKt.createFailure(th);
        }
        // The cause is extracted only when the stop failed; on success it stays null and logging
        // is skipped.
        Throwable a = p instanceof Result.Failure ? ((Result.Failure) p).exception : null;
        if (a != null) {
            AppLogger.logError(whiteDnsVpnService, "dpiBypass.proxy.stop.failed", "", a);
        }
        return ResultBox.boxResult(p, a);
    }
}
