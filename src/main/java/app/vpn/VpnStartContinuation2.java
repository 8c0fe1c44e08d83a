package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.util.List;

/**
 * Holds the locals of flushRemaining across a suspension so the call can resume where it stopped.
 */
public final class VpnStartContinuation2 extends A2.c_2 {
    public List items;
    public WhiteDnsVpnService service;
    public J2.p_2 callback;
    public Z2.a_2 session;
    public Object result;
    public int label;

    public VpnStartContinuation2(y2.c_2 completion) {

        super(completion);
    }

    @Override
    public final Object l(Object result) {
        this.result = result;
        // Flags the continuation as resumed before re-entering the suspend function.
        label = label | Integer.MIN_VALUE;
        // Null arguments are passed because the state is restored from this object.
        return DelayCacheFlushJob.flushRemaining(null, null, null, null, this);
    }
}
