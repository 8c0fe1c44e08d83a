/*
 * Stops the core's TUN interface from inside a coroutine. Any throwable from Core.stopTun is
 * caught and logged under "mihomo.tun.stop.failed" with empty detail. The success value or the
 * captured failure is then handed to ResultBox.boxResult, which decides what the caller receives.
 * create copies the service into a new instance bound to the scope, and invoke runs it at once.
 */
package app.vpn;

import com.follow.clash.core.Core;
import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StopTunCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object receiver;
    public final WhiteDnsVpnService service;

    public StopTunCoroutine(WhiteDnsVpnService whiteDnsVpnService, Continuation continuation) {
        super(2, continuation);
        this.service = whiteDnsVpnService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope coroutineScope = (CoroutineScope) this.receiver;
        ResultKt.throwOnFailure(obj);
        Object objResult;
        try {
            Core.INSTANCE.stopTun();
            // Unit marks success; the failure variable stays null on this path.
            objResult = Unit.INSTANCE;
        } catch (Throwable th) {
            objResult = ResultKt.createFailure(th);
        }
        Throwable failure = objResult instanceof Result.Failure ? ((Result.Failure) objResult).exception : null;
        if (failure != null) {
            AppLogger appLogger = AppLogger.INSTANCE;
            // The service and the empty detail string are passed to the logger together with the
            // caught throwable.
            AppLogger.log(this.service, "mihomo.tun.stop.failed", "", failure);
        }
        return ResultBox.boxResult(objResult, failure);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StopTunCoroutine stopTunCoroutine = new StopTunCoroutine(this.service, continuation);
        stopTunCoroutine.receiver = obj;
        return stopTunCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StopTunCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
