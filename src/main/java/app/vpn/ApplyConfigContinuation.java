/*
 * Keeps the saved locals of DelayCacheFlushJob.flushBatch while that suspend call is paused, so it
 * can carry on from the step it reached. The fields hold the service, an int action counter, a
 * delay record, the pending items and the step label. invokeSuspend stores the incoming result and
 * calls flushBatch again with this object.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ApplyConfigContinuation extends ContinuationImpl {
    public WhiteDnsVpnService service;
    public Ref.IntRef action;
    public ConnectionDelayRecord record;
    public CoroutineSingletons suspendState;
    public Object result;
    public int label;
    public List items;

    public ApplyConfigContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // The other arguments are null because the resumed call gets this object back, and its
        // saved fields carry the values it needs.
        return DelayCacheFlushJob.flushBatch(null, null, null, null, null, this);
    }
}
