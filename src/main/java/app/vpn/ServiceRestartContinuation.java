/*
 * Continuation that holds the suspended state of WhiteDnsVpnService.restart: the reason, error,
 * connection flags and last result. Resuming it stores the result and calls restart again with
 * this object so the call can continue.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceRestartContinuation extends ContinuationImpl {
    public String reason;
    public Throwable error;
    public boolean wasConnected;
    public boolean shouldRestart;
    public Object result;
    public int resultFlags;
    public final WhiteDnsVpnService service;

    public ServiceRestartContinuation(WhiteDnsVpnService service, ContinuationImpl continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of resultFlags before re-entering restart with null for both arguments
        // and this continuation.
        this.resultFlags |= Integer.MIN_VALUE;
        return WhiteDnsVpnService.restart(service, null, null, this);
    }
}
