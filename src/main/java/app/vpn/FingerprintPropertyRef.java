/*
 * Singleton Kotlin property reference to ConnectionProfile.fingerprint with no bound receiver,
 * usable wherever a property reference that reads a profile's fingerprint getter is expected.
 */
package app.vpn;

public final class FingerprintPropertyRef extends kotlin.jvm.internal.PropertyReference1Impl {
    public static final FingerprintPropertyRef INSTANCE = new FingerprintPropertyRef(kotlin.jvm.internal.CallableReference.NO_RECEIVER, ConnectionProfile.class, "fingerprint", "getFingerprint()Ljava/lang/String;", 0);

    public FingerprintPropertyRef(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
