package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.io.IOException;

import diagnostics.Diagnostics;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Coroutine continuation for WhiteDnsVpnService's resumeIoTask. On resumption it stores the
 * result, sets the sign bit of label and re-enters that instance method with a null first argument
 * and this continuation. The public result, label and key fields are read and written by the
 * resumed method.
 */
public final class VpnServiceIoContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public String key;
    public final WhiteDnsVpnService service;

    public VpnServiceIoContinuation(WhiteDnsVpnService service, ContinuationImpl continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Diagnostics diagnostics = WhiteDnsVpnService.DIAGNOSTICS;
        return this.service.resumeIoTask(null, this);
    }
}
