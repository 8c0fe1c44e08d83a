/*
 * Saved frame for a suspended call to WhiteDnsVpnService.prepareStartup. Its public fields hold
 * that method's working values across suspension points, and invokeSuspend stores the resumed
 * value and re-enters the method with this frame.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.util.Map;
import java.util.Set;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

// Suspended state of WhiteDnsVpnService.prepareStartup
public final class ServiceCallContinuation extends ContinuationImpl {
    public int flags;
    public String input;
    public ConnectionStartupExclusion config;
    public String value;
    public Map entries;
    public Ref.ObjectRef callback;
    public Set keys;
    public String key;
    public boolean finished;
    public Object result;
    public final WhiteDnsVpnService service;

    public ServiceCallContinuation(WhiteDnsVpnService whiteDnsVpnService, ContinuationImpl continuation) {
        super(continuation);
        this.service = whiteDnsVpnService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit before re-entering lets prepareStartup tell a resumption of this
        // frame apart from a fresh call.
        this.flags |= Integer.MIN_VALUE;
        // The value returned from the resumed body, possibly a suspension marker, is passed
        // straight back to the coroutine machinery.
        return WhiteDnsVpnService.prepareStartup(this.service, null, null, false, this);
    }
}
