/*
 * State object for a suspended WhiteDnsVpnService.checkHealth call, keeping a proxy profile, an
 * attempt counter, the last result and the step label between suspensions.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceHealthContinuation extends ContinuationImpl {
    public final WhiteDnsVpnService service;
    public Object result;
    public ProxyProfile status;
    public int attempt;
    public int label;

    public ServiceHealthContinuation(WhiteDnsVpnService service, ContinuationImpl continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks a resume by setting the sign bit of label, then re-enters checkHealth with a null
        // argument and this object.
        this.label |= Integer.MIN_VALUE;
        return WhiteDnsVpnService.checkHealth(this.service, null, this);
    }
}
