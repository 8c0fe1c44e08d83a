package app.vpn;

import android.net.VpnService;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * A one-argument bound reference that passes the service's protect(int) into the tun core.
 */
public final class ProtectReference extends FunctionReferenceImpl implements Function1 {
    public ProtectReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object fd) {
        // The fd arrives boxed as any Number. protect's boolean goes back to the core and tells
        // whether the socket was kept out of the tunnel.
        return ((VpnService) this.receiver).protect(((Number) fd).intValue());
    }
}
