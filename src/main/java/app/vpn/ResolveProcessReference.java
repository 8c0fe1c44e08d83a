package app.vpn;

import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * A four-argument bound reference that passes resolveProcess into the tun core.
 */
public final
class ResolveProcessReference extends FunctionReferenceImpl implements I2.r_2
{
    public
    ResolveProcessReference(int arity, Object receiver, Class owner, String name, String signature, int flags)
    {
        super(arity, receiver, owner, name, signature, flags);
    }
}
