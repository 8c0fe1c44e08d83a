/*
 * State object for a suspended WhiteDnsVpnService.buildRuntimePlan call, keeping a split tunnel
 * plan, the last result and the step label between suspensions.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceCoroutineContinuation extends ContinuationImpl {
    public SplitTunnelRuntimePlan profileState;
    public final WhiteDnsVpnService service;
    public Object result;
    public int label;

    public ServiceCoroutineContinuation(WhiteDnsVpnService service, ContinuationImpl continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit flags this as a resume before buildRuntimePlan is re-entered with null
        // arguments and this object.
        this.label |= Integer.MIN_VALUE;
        return this.service.buildRuntimePlan(null, null, this);
    }
}
