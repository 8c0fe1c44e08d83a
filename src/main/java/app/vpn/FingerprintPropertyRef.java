package app.vpn;

/**
 * Property reference to ConnectionProfile.fingerprint, usable as a selector for that field.
 */
public final class FingerprintPropertyRef extends J2.l_2 {
    /**
     * The signature string must match the getter name and return type.
     */
    public static final FingerprintPropertyRef INSTANCE = new FingerprintPropertyRef(J2.b_2.o, ConnectionProfile.class, "fingerprint", "getFingerprint()Ljava/lang/String;", 0);

    public FingerprintPropertyRef(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
