/*
 * Coroutine continuation frame for WhiteDnsVpnService.awaitWithDelay that keeps the service, the
 * last resumed result and the state label between suspensions.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import diagnostics.Diagnostics;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AwaitWithDelayContinuation extends ContinuationImpl {
    public final WhiteDnsVpnService service;
    public Object result;
    public int label;

    public AwaitWithDelayContinuation(WhiteDnsVpnService service, ContinuationImpl continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Setting the sign bit of label lets awaitWithDelay recognise this frame as a resume and
        // carry on from its saved state.
        label |= Integer.MIN_VALUE;
        Diagnostics diagnostics = WhiteDnsVpnService.diagnostics;
        return service.awaitWithDelay(0L, this);
    }
}
