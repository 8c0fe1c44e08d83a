/*
 * Coroutine state frame for the service's suspending establishTunnel call. When resumed, it stores
 * the result, sets the sign bit in resultFlags and re-enters establishTunnel with null, false and
 * null arguments plus itself, so the call continues from this frame.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final
class VpnServiceContinuation2 extends ContinuationImpl
{
    public
    Object result;

    public final
    WhiteDnsVpnService service;

    public
    int resultFlags;

    public
    VpnServiceContinuation2(WhiteDnsVpnService whiteDnsVpnService, ContinuationImpl completion)
    {
        super(completion);
        this.service = whiteDnsVpnService;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        this.result = obj;
        this.resultFlags |= Integer.MIN_VALUE;
        return this.service.establishTunnel(null, false, null, this);
    }
}
