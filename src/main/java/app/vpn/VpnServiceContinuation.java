/*
 * Coroutine continuation for a suspending method of WhiteDnsVpnService. Its public result, label
 * and key fields are read and written by the resumed method. On resumption it stores the result,
 * sets the sign bit of label, and passes this continuation, with a null first argument, back into
 * WhiteDnsVpnService.resumeTask.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VpnServiceContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public String key;
    public final WhiteDnsVpnService service;

    public VpnServiceContinuation(WhiteDnsVpnService service, ContinuationImpl continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return WhiteDnsVpnService.resumeTask(this.service, null, this);
    }
}
