/*
 * Coroutine body that starts the core's TUN processing on a tunnel file descriptor. It wraps the
 * service's protect and resolveProcess methods as function references, so the core can call back
 * into the service. It passes the gvisor stack name and the configured VPN address and DNS server
 * lists. invoke builds a fresh instance for each call and discards the body's result, always
 * returning Unit.
 */
package app.vpn;

import com.follow.clash.core.Core;
import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final
class TunStartContinuation extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final
    int tunFd;

    public final
    WhiteDnsVpnService service;

    public
    TunStartContinuation(int tunFd, WhiteDnsVpnService whiteDnsVpnService, Continuation completion)
    {
        super(2, completion);
        this.tunFd = tunFd;
        this.service = whiteDnsVpnService;
    }

    @Override
    public
    Object invoke(Object scope, Object continuation)
    {
        TunStartContinuation tunStart = (TunStartContinuation) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        tunStart.invokeSuspend(unit);
        return unit;
    }

    @Override
    public
    Continuation create(Object value, Continuation completion)
    {
        return new TunStartContinuation(this.tunFd, this.service, completion);
    }

    @Override
    public
    Object invokeSuspend(Object result)
    {
        ResultKt.throwOnFailure(result);
        // startTun is an ordinary call with no suspension point, so the body runs to completion in
        // a single step.
        Core.INSTANCE.startTun(this.tunFd, new ProtectReference(1, this.service, WhiteDnsVpnService.class, "protect", "protect(I)Z", 0), new ResolveProcessReference(4, this.service, WhiteDnsVpnService.class, "resolveProcess", "resolveProcess(ILjava/net/InetSocketAddress;Ljava/net/InetSocketAddress;I)Ljava/lang/String;", 0), "gvisor", VpnNetworkConfig.vpnAddressList, VpnNetworkConfig.dnsServerList);
        return Unit.INSTANCE;
    }
}
