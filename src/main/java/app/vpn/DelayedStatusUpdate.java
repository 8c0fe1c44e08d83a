/*
 * Coroutine body that asks the VPN service for status updates until a deadline five seconds after
 * the time it was given. create rebuilds it with the same service and time and the new
 * continuation, ignoring the scope. invokeSuspend returns whatever
 * WhiteDnsVpnService.statusUpdatesUntil returns, so any suspension happens there.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

public final class DelayedStatusUpdate extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final WhiteDnsVpnService service;
    /**
     * Holds the chainUpSinceMillis constructor argument rather than the deadline itself; the five
     * seconds are added in invokeSuspend.
     */
    public final long deadlineMillis;

    public DelayedStatusUpdate(WhiteDnsVpnService service, long chainUpSinceMillis, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.service = service;
        deadlineMillis = chainUpSinceMillis;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DelayedStatusUpdate) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new DelayedStatusUpdate(service, deadlineMillis, continuation);
    }

    @Override
    public final Object invokeSuspend(Object reason) {
        kotlin.ResultKt.throwOnFailure(reason);
        // coerceAtLeast(5000, 0) is 5000, so a start time of 10000 gives a deadline of 15000.
        long deadline = kotlin.ranges.RangesKt.coerceAtLeast(5000L, 0L) + deadlineMillis;
        return WhiteDnsVpnService.statusUpdatesUntil(deadline);
    }
}
