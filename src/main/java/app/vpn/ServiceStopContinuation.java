/*
 * Coroutine state object for WhiteDnsVpnService.stopService that keeps its preferences, repository
 * and start time across suspension. On resumption, invokeSuspend saves the result, sets the sign
 * bit of suspendFlags, and calls stopService again with this continuation and empty other
 * arguments.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import diagnostics.Diagnostics;

import java.io.IOException;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ServiceStopContinuation extends ContinuationImpl {

    public final WhiteDnsVpnService service;

    public ProxyProfile prefs;

    public ProfileSettings repository;

    public Object pendingResult;

    public int suspendFlags;

    public long startTime;

    public ServiceStopContinuation(WhiteDnsVpnService service, ContinuationImpl completion) {
        super(completion);
        this.service = service;
    }

    // Stores the resumed result and re-enters stopService with this continuation.
    @Override
    public final Object invokeSuspend(Object result) {
        this.pendingResult = result;
        // The sign bit tells stopService this is a resumed call rather than a new one.
        this.suspendFlags |= Integer.MIN_VALUE;
        Diagnostics diagnostics = WhiteDnsVpnService.DIAGNOSTICS;
        return this.service.stopService(null, null, 0L, this);
    }
}
