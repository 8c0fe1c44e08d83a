/*
 * Keeps WhiteDnsVpnService.stopVpn's state between suspensions: a Function3 handler, the
 * VpnSession, a pending value, the last result and the resume label. On resumption it calls
 * stopVpn again with itself.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function3;

public final class StopVpnContinuation extends ContinuationImpl {
    public Function3 handler;
    public VpnSession session;
    public Object pending;
    public Object result;
    public int label;
    public final WhiteDnsVpnService service;

    public StopVpnContinuation(WhiteDnsVpnService service, Continuation continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call so stopVpn can continue from its saved label.
        this.label |= Integer.MIN_VALUE;
        return WhiteDnsVpnService.stopVpn(this.service, null, null, null, null, this);
    }
}
