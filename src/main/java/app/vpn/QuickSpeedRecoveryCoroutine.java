/*
 * Coroutine body that asks the VPN service to reconnect with the reason quickSpeedNetworkRecovery.
 * It can run through the standard create-and-resume path or directly through the no-argument
 * invoke.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class QuickSpeedRecoveryCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WhiteDnsVpnService service;

    public QuickSpeedRecoveryCoroutine(WhiteDnsVpnService whiteDnsVpnService, Continuation continuation) {
        super(2, continuation);
        this.service = whiteDnsVpnService;
    }

    /** Runs the recovery at once, for callers already on the main dispatcher. */
    public QuickSpeedRecoveryCoroutine(WhiteDnsVpnService whiteDnsVpnService) {
        this(whiteDnsVpnService, null);
    }

    /**
     * Calls invokeSuspend directly with Unit and skips create, so this instance runs itself with
     * whatever continuation it already holds.
     */
    public final Object invoke() {
        return invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((QuickSpeedRecoveryCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new QuickSpeedRecoveryCoroutine(this.service, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The two flags go to reconnect unchanged; the body has no suspension point and returns
        // Unit as soon as that call returns.
        this.service.reconnect("quickSpeedNetworkRecovery", true, false);
        return Unit.INSTANCE;
    }
}
