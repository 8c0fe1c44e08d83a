/*
 * Function reference that exposes the service's resolveProcess as a four-argument function over
 * Objects. It unboxes protocol and uid from Number, casts the two addresses to InetSocketAddress
 * and returns the method's result unchanged. The receiver must be the service instance given to
 * the constructor.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.net.InetSocketAddress;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.functions.Function4;

public final
class ResolveProcessReference extends FunctionReferenceImpl implements Function4
{
    public
    ResolveProcessReference(int arity, Object receiver, Class owner, String name, String signature, int flags)
    {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object protocol, Object source, Object target, Object uid)
    {
        return ((WhiteDnsVpnService) this.receiver).resolveProcess(((Number) protocol).intValue(), (InetSocketAddress) source, (InetSocketAddress) target, ((Number) uid).intValue());
    }
}
