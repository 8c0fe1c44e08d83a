/*
 * Holds the suspended state of WhiteDnsVpnService.startVpnSuspend between resumptions, and its
 * fields keep that method's values across suspension points.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Ref;

public final class StartVpnContinuation2 extends ContinuationImpl {
    public Ref.BooleanRef flagRef;
    public WhiteDnsVpnService service;
    public ProfileSelector selector;
    public SelectionResult selection;
    public Integer count;
    public boolean flag;
    public Object result;
    public int stateBits;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumed call, and startVpnSuspend is re-entered with null and false
        // arguments plus this object, from which it resumes.
        this.stateBits |= Integer.MIN_VALUE;
        return WhiteDnsVpnService.startVpnSuspend(null, null, null, null, false, this);
    }

    public StartVpnContinuation2(Continuation continuation) {
        super(continuation);
    }
}
