/*
 * Saves startTunnel's state across suspensions. The counters, the list of pending items with its
 * iterator, the current item and id, and the stores all persist between steps. When resumed,
 * invokeSuspend records the result, sets the top bit of stateBits and calls startTunnel again on
 * the saved service with this frame.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import diagnostics.Diagnostics;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class StartServiceContinuation extends ContinuationImpl {
    public int index;
    public int count;
    public int total;
    public int remaining;
    public int phase;
    public Object result;
    public int stateBits;
    public boolean flagZ;
    public boolean flagY;
    public final WhiteDnsVpnService service;
    public ProfileStore profileStore;
    public SubscriptionStore subscriptionStore;
    public CleanIpResult cacheStore;
    public List pendingItems;
    public Iterator pendingIterator;
    public Ref.ObjectRef currentItem;
    public String currentId;

    public StartServiceContinuation(WhiteDnsVpnService service, ContinuationImpl completion) {
        super(completion);
        // The service is kept because startTunnel is an instance method called on it, while
        // stopTunnel is called statically.
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit is set before re-entering, marking the frame as resuming.
        this.stateBits |= Integer.MIN_VALUE;
        WhiteDnsVpnService whiteDnsVpnService = this.service;
        Diagnostics diagnostics = WhiteDnsVpnService.diagnostics;
        return whiteDnsVpnService.startTunnel(null, null, null, null, false, null, null, null, null, false, this);
    }
}
