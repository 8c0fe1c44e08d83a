/*
 * Carries a resumable call to restartService. It keeps the service, the value passed on resume, a
 * step label and a slot for split-tunnel settings. On resume it calls restartService again with
 * itself, so that call can read the saved fields.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import diagnostics.Diagnostics;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceRestartContinuation2 extends ContinuationImpl {
    public SplitTunnelSettings companionClass;
    public Object result;
    public int label;
    public final WhiteDnsVpnService service;

    public ServiceRestartContinuation2(WhiteDnsVpnService service, ContinuationImpl completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Saves the resumed value before re-entry so restartService can read it from this object.
        this.result = result;
        // marks the call as a resumption
        this.label |= 0x80000000;
        Diagnostics diagnostics = WhiteDnsVpnService.DIAGNOSTICS;
        return this.service.restartService(this);
    }
}
