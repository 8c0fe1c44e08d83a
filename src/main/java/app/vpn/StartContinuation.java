/*
 * Keeps WhiteDnsVpnService.startVpn's state between suspensions: a name, a CompletableDeferred
 * handle, the last result and the resume label. On resumption it stores the result, flags the
 * label and calls startVpn again with itself.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.CompletableDeferred;

public final class StartContinuation extends ContinuationImpl {
    public String name;
    public CompletableDeferred handle;
    public Object result;
    public int label;
    public final WhiteDnsVpnService service;

    public StartContinuation(WhiteDnsVpnService service, Continuation continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells startVpn this is a resumed call, per the Kotlin coroutine convention.
        this.label |= Integer.MIN_VALUE;
        return WhiteDnsVpnService.startVpn(this.service, null, this);
    }
}
