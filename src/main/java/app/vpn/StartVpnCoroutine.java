/*
 * Runs a capability check inside a coroutine and never lets it throw. The block's CapabilityStatus
 * is returned as-is. If the block throws, or returns something that is not a CapabilityStatus, the
 * failure is logged under the tag with ".failed" appended and an Unavailable status is returned
 * instead. create copies the captured block, service and tag into a new instance bound to the
 * scope, and invoke runs it at once.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StartVpnCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 $block;
    public Object receiver;
    public final WhiteDnsVpnService service;
    public final String $tag;

    public StartVpnCoroutine(Function0 action, WhiteDnsVpnService whiteDnsVpnService, String str, Continuation continuation) {
        super(2, continuation);
        this.$block = action;
        this.service = whiteDnsVpnService;
        this.$tag = str;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope coroutineScope = (CoroutineScope) this.receiver;
        ResultKt.throwOnFailure(obj);
        Function0 action = this.$block;
        Object objResult;
        try {
            // The cast sits inside the try, so a wrong return type is treated as a failure rather
            // than propagated.
            objResult = (CapabilityStatus) action.invoke();
        } catch (Throwable th) {
            objResult = ResultKt.createFailure(th);
        }
        Throwable failure = objResult instanceof Result.Failure ? ((Result.Failure) objResult).exception : null;
        if (failure != null) {
            AppLogger appLogger = AppLogger.INSTANCE;
            // With the tag "probe", the log event is named "probe.failed".
            AppLogger.log(this.service, this.$tag + ".failed", null, failure, 4);
            // Replacing the failure with an Unavailable status means callers always receive a
            // CapabilityStatus.
            objResult = new CapabilityStatus(CapabilityState.Unavailable, null, null, 6);
        }
        return objResult;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StartVpnCoroutine startVpnCoroutine = new StartVpnCoroutine(this.$block, this.service, this.$tag, continuation);
        startVpnCoroutine.receiver = obj;
        return startVpnCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StartVpnCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
