/*
 * Coroutine body that runs the VPN: once launched, it hands its service scope, the
 * WhiteDnsVpnService and the profile settings to WhiteDnsVpnService.runVpn and returns whatever
 * that call returns. invoke goes through create, so each launch gets a fresh instance with the
 * same three values and the caller's continuation.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class VpnServiceCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProfileSettings profileSettings;
    public final ServiceScope scope;
    public final WhiteDnsVpnService service;

    public VpnServiceCoroutine(ServiceScope serviceScope, WhiteDnsVpnService whiteDnsVpnService, ProfileSettings profileSettings, Continuation continuation) {
        super(2, continuation);
        this.scope = serviceScope;
        this.service = whiteDnsVpnService;
        this.profileSettings = profileSettings;
    }

    @Override
    public final Object invoke(Object realObject, Object realObject2) {
        return ((VpnServiceCoroutine) create((CoroutineScope) realObject, (Continuation) realObject2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object realObject, Continuation continuation) {
        return new VpnServiceCoroutine(this.scope, this.service, this.profileSettings, continuation);
    }

    @Override
    public final Object invokeSuspend(Object realObject) {
        WhiteDnsVpnService whiteDnsVpnService;
        // Rethrows when the incoming value is a failed Result, so runVpn is never reached after a
        // failure.
        ResultKt.throwOnFailure(realObject);
        whiteDnsVpnService = this.service;
        // The result is returned directly and this body has no suspension point of its own; runVpn
        // takes no continuation here, so the whole run completes within this single call.
        return WhiteDnsVpnService.runVpn(this.scope, whiteDnsVpnService, this.profileSettings);
    }
}
