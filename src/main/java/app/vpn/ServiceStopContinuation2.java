/*
 * Saves stopTunnel's state across suspensions. The fields hold the stores, the service and a flag
 * reference between steps. When resumed, invokeSuspend stores the result, sets the top bit of
 * stateBits and calls stopTunnel again with this frame.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class ServiceStopContinuation2 extends ContinuationImpl {
    public Object result;
    public int stateBits;
    public boolean flagR;
    public CleanIpResult cacheStore;
    public ProfileStore profileStore;
    public SubscriptionStore subscriptionStore;
    public WhiteDnsVpnService service;
    public Ref.BooleanRef currentItem;

    public ServiceStopContinuation2(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit is set before re-entering, so the frame is marked as resuming rather than as
        // a fresh call.
        this.stateBits |= Integer.MIN_VALUE;
        // The null arguments show that state comes back through this frame's fields.
        return WhiteDnsVpnService.stopTunnel(false, null, null, null, null, this);
    }
}
