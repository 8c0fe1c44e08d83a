/*
 * Saved frame for a suspended WhiteDnsVpnService.measureDelay call, keeping its tag, timeout,
 * start time and resume value between suspension points. invokeSuspend records the resumed value,
 * sets the resume flag and calls measureDelay again with this frame.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.io.IOException;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of WhiteDnsVpnService.measureDelay
public final class ServiceDelayContinuation extends ContinuationImpl {
    public String tag;
    public Object result;
    public long timeoutMs;
    public final WhiteDnsVpnService service;
    public int flags;
    public long startTime;

    public ServiceDelayContinuation(WhiteDnsVpnService whiteDnsVpnService, ContinuationImpl continuation) {
        super(continuation);
        this.service = whiteDnsVpnService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this frame as resumed rather than new when measureDelay reads it.
        this.flags |= Integer.MIN_VALUE;
        return service.measureDelay(0L, null, this);
    }
}
