/*
 * State object for a suspended startService call on WhiteDnsVpnService, keeping only the last
 * result and the step label between suspensions.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceStartContinuation extends ContinuationImpl {
    public final WhiteDnsVpnService service;
    public Object result;
    public int label;

    public ServiceStartContinuation(WhiteDnsVpnService service, ContinuationImpl continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit flags a resume before startService is re-entered with null and zero
        // arguments.
        this.label |= Integer.MIN_VALUE;
        return this.service.startService(null, null, 0, null, this);
    }
}
