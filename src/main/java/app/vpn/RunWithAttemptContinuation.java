/*
 * Continuation frame for WhiteDnsVpnService.runWithAttempt that holds the service, the last
 * resumed result and the state label between suspensions.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import diagnostics.Diagnostics;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RunWithAttemptContinuation extends ContinuationImpl {
    public final WhiteDnsVpnService service;
    public Object result;
    public int label;

    public RunWithAttemptContinuation(WhiteDnsVpnService service, ContinuationImpl continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Flagging label with the sign bit tells runWithAttempt that it is resuming, so it takes
        // its state from this frame rather than from the arguments.
        label |= Integer.MIN_VALUE;
        Diagnostics diagnostics = WhiteDnsVpnService.diagnostics;
        return service.runWithAttempt(0, null, this);
    }
}
