/*
 * Holds the suspended state of WhiteDnsVpnService.startVpn: its label, its last result or failure,
 * and the values the routine keeps between steps, from the subscription and node lists to the
 * session.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for {@link WhiteDnsVpnService#startVpn}; resuming re-enters the service's
 * startup routine with this object.
 */
public final class VpnStartContinuation3 extends ContinuationImpl {
    public Object result;
    public int label;
    public Throwable failure;
    public final WhiteDnsVpnService service;
    public String url;
    public MihomoSubscriptionSnapshot subscription;
    public List nodes;
    public SplitTunnelRuntimePlan config;
    public List profiles;
    public ConnectionStartupExclusion proxyList;
    public VpnSession session;

    public VpnStartContinuation3(WhiteDnsVpnService service, ContinuationImpl completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label, then re-enters startVpn with null arguments; the state the
        // call needs is held in this object's fields.
        this.label |= Integer.MIN_VALUE;
        return WhiteDnsVpnService.startVpn(service, null, null, null, null, null, null, null, null, null, this);
    }
}
