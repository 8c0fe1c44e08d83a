package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

/**
 * Resumption point for the service check routine; keeps the lock and config as state across
 * suspensions.
 */
public final class ServiceCheckContinuation extends A2.c_2 {
    public TunnelConfig companionClass;
    public Z2.c_2 lock;
    public Object result;
    public int label;
    public final WhiteDnsVpnService service;

    public ServiceCheckContinuation(WhiteDnsVpnService service, A2.c_2 completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object l(Object result) {
        this.result = result;
        // marks the call as a resumption
        this.label |= 0x80000000;
        // Re-enters the static check with this object so it resumes from its saved label.
        return WhiteDnsVpnService.checkService(this.service, this);
    }
}
