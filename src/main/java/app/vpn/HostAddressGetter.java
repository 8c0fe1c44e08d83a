/*
 * Wraps Inet4Address.getHostAddress as a one-argument Kotlin function object, so the shared
 * GET_HOST_ADDRESS instance can turn an IPv4 address into its textual form wherever a Function1 is
 * accepted.
 */
package app.vpn;

import java.net.Inet4Address;

/**
 * Function reference to {@link Inet4Address#getHostAddress()}.
 */
public final class HostAddressGetter extends kotlin.jvm.internal.FunctionReferenceImpl
        implements kotlin.jvm.functions.Function1 {
    public static final HostAddressGetter GET_HOST_ADDRESS =
            new HostAddressGetter(1, Inet4Address.class, "getHostAddress", "getHostAddress()Ljava/lang/String;", 0);

    public HostAddressGetter(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object o) {
        Inet4Address address = (Inet4Address) o;
        // A null argument is rejected here with the Kotlin intrinsic exception, while an argument
        // of any other type has already failed the cast above.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(address, "p0");
        return address.getHostAddress();
    }
}
