/*
 * Continuation frame for WhiteDnsVpnService.resolveCount that keeps the service, the resumed
 * value, an Integer result slot and the state label across suspensions.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import diagnostics.Diagnostics;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveCountContinuation extends ContinuationImpl {
    public final WhiteDnsVpnService service;
    public Object value;
    public Integer result;
    public int label;

    public ResolveCountContinuation(WhiteDnsVpnService service, ContinuationImpl continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        value = obj;
        // With the resume bit set on label, resolveCount reads its state from this frame, and the
        // null arguments passed here are not what it works from.
        label |= Integer.MIN_VALUE;
        Diagnostics diagnostics = WhiteDnsVpnService.diagnostics;
        return service.resolveCount(null, null, this);
    }
}
