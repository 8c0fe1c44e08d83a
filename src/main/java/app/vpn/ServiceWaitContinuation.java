/*
 * Carries a resumable call to waitForService. It keeps the service, the value passed on resume, a
 * step label and one int slot. On resume it calls waitForService again with itself, so that call
 * can read the saved fields.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import diagnostics.Diagnostics;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceWaitContinuation extends ContinuationImpl {
    public int spilledValue;
    public Object result;
    public int label;
    public final WhiteDnsVpnService service;

    public ServiceWaitContinuation(WhiteDnsVpnService service, ContinuationImpl completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Saves the resumed value before re-entry so waitForService can read it from this object.
        this.result = result;
        // marks the call as a resumption
        this.label |= 0x80000000;
        Diagnostics diagnostics = WhiteDnsVpnService.DIAGNOSTICS;
        return this.service.waitForService(this);
    }
}
