/*
 * Continuation frame for WhiteDnsVpnService.runTimedAction. Its config, path, timeoutMs and
 * callback fields give runTimedAction a place to keep its arguments across a suspension, next to
 * the resumed result and the label.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import diagnostics.Diagnostics;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class TimedActionContinuation extends ContinuationImpl {
    public final WhiteDnsVpnService service;
    public Object result;
    public int label;
    public ConnectionConfig config;
    public String path;
    public long timeoutMs;
    public Function0 callback;

    public TimedActionContinuation(WhiteDnsVpnService service, ContinuationImpl continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Setting the top bit of label signals a resume, so runTimedAction restores its saved
        // config, path, timeout and callback from this frame and does not use the null and zero
        // arguments.
        label |= Integer.MIN_VALUE;
        Diagnostics diagnostics = WhiteDnsVpnService.diagnostics;
        return service.runTimedAction(null, 0L, null, this);
    }
}
