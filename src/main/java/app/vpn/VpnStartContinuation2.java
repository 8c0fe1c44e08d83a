/*
 * Keeps the suspended state of DelayCacheFlushJob.flushRemaining: a list, the VPN service, an int
 * box, a mutex, the last result and label. On resume it saves the result, marks label and calls
 * flushRemaining again with null arguments and itself, so the function restores its locals from
 * these fields.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.sync.Mutex;

public final class VpnStartContinuation2 extends ContinuationImpl {
    public List items;
    public WhiteDnsVpnService service;
    public Ref.IntRef callback;
    public Mutex session;
    public Object result;
    public int label;

    public VpnStartContinuation2(Continuation completion) {

        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the continuation as resumed before re-entering the suspend function.
        label = label | Integer.MIN_VALUE;
        return DelayCacheFlushJob.flushRemaining(null, null, null, null, this);
    }
}
