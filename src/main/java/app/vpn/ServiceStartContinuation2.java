/*
 * Continuation for WhiteDnsVpnService.startVpn that keeps an attempt counter and the last result.
 * Resuming it stores the result and calls startVpn again with 0 and this object.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.io.IOException;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceStartContinuation2 extends ContinuationImpl {
    public int attempt;
    public Object result;
    public int resultFlags;
    public final WhiteDnsVpnService service;

    public ServiceStartContinuation2(WhiteDnsVpnService service, ContinuationImpl continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // The sign bit of resultFlags is set on each resumption, before startVpn receives this
        // continuation.
        this.resultFlags |= Integer.MIN_VALUE;
        return service.startVpn(0, this);
    }
}
