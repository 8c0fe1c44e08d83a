/*
 * Carries a resumable call to the service check. It keeps the service, the value passed on resume,
 * a step label and slots for a config object and a mutex. On resume it calls
 * WhiteDnsVpnService.checkService again with itself, so that call can read the saved fields.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class ServiceCheckContinuation extends ContinuationImpl {
    public TunnelConfig companionClass;
    public Mutex lock;
    public Object result;
    public int label;
    public final WhiteDnsVpnService service;

    public ServiceCheckContinuation(WhiteDnsVpnService service, ContinuationImpl completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Saves the resumed value before re-entry so checkService can read it from this object.
        this.result = result;
        // marks the call as a resumption
        this.label |= 0x80000000;
        return WhiteDnsVpnService.checkService(this.service, this);
    }
}
