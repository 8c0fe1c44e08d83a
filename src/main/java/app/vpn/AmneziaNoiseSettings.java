/*
 * Immutable value holder for noise and tunnel tuning parameters: three required integers plus
 * optional numeric, string and boolean options. The three-argument constructor fills the nullable
 * fields with null and the seven non-null string fields with empty strings, so for those seven an
 * empty string stands for "not set". equals, hashCode and toString each cover all sixteen fields
 * in declaration order, which keeps the hashes of equal objects equal.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final
class AmneziaNoiseSettings
{
    public final
    int count;

    /**
     * Nothing here checks that minSize is at most maxSize, or that either value is non-negative.
     */
    public final
    int minSize;

    public final
    int maxSize;

    /**
     * Nullable; null means no value was given, which is distinct from zero.
     */
    public final
    Integer fakeTtl;

    public final
    Integer version;

    /**
     * Nullable, unlike the seven string fields that follow it.
     */
    public final
    String ipStackMode;

    public final
    String congestionController;

    /**
     * Non-null: the constructor rejects null, so an absent value is expressed as an empty string.
     */
    public final
    String headerProtectionKey;

    public final
    String contentPaddingAddition;

    public final
    String rekeyAfterTime;

    public final
    String rekeyTimeout;

    public final
    String rejectAfterTime;

    public final
    String keepaliveTimeout;

    public final
    String maxHandshakeAttempts;

    /**
     * Nullable three-state flag; null is kept distinct from false in equals and hashCode.
     */
    public final
    Boolean randomTrailers;

    public final
    Boolean disableCookies;

    public
    AmneziaNoiseSettings(int count, int minSize, int maxSize)
    {
        // Nulls fill fakeTtl, version, ipStackMode, congestionController and the two booleans;
        // seven empty strings fill headerProtectionKey through maxHandshakeAttempts.
        this(count, minSize, maxSize, null, null, null, null, "", "", "", "", "", "", "", null, null);
    }

    public
    AmneziaNoiseSettings(int count, int minSize, int maxSize, Integer fakeTtl, Integer version, String ipStackMode, String congestionController, String headerProtectionKey, String contentPaddingAddition, String rekeyAfterTime, String rekeyTimeout, String rejectAfterTime, String keepaliveTimeout, String maxHandshakeAttempts, Boolean randomTrailers, Boolean disableCookies)
    {
        // All seven checks run before any assignment, so a null in any of these fields throws and
        // no object is built.
        Intrinsics.checkNotNullParameter(headerProtectionKey, "headerProtectionKey");
        Intrinsics.checkNotNullParameter(contentPaddingAddition, "contentPaddingAddition");
        Intrinsics.checkNotNullParameter(rekeyAfterTime, "rekeyAfterTime");
        Intrinsics.checkNotNullParameter(rekeyTimeout, "rekeyTimeout");
        Intrinsics.checkNotNullParameter(rejectAfterTime, "rejectAfterTime");
        Intrinsics.checkNotNullParameter(keepaliveTimeout, "keepaliveTimeout");
        Intrinsics.checkNotNullParameter(maxHandshakeAttempts, "maxHandshakeAttempts");
        this.count = count;
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.fakeTtl = fakeTtl;
        this.version = version;
        this.ipStackMode = ipStackMode;
        this.congestionController = congestionController;
        this.headerProtectionKey = headerProtectionKey;
        this.contentPaddingAddition = contentPaddingAddition;
        this.rekeyAfterTime = rekeyAfterTime;
        this.rekeyTimeout = rekeyTimeout;
        this.rejectAfterTime = rejectAfterTime;
        this.keepaliveTimeout = keepaliveTimeout;
        this.maxHandshakeAttempts = maxHandshakeAttempts;
        this.randomTrailers = randomTrailers;
        this.disableCookies = disableCookies;
    }

    @Override // java.lang.Object
    public
    boolean equals(Object obj)
    {
        // Primitives are compared directly and the rest with null-safe areEqual, returning false
        // at the first field that differs.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AmneziaNoiseSettings)) {
            return false;
        }
        AmneziaNoiseSettings other = (AmneziaNoiseSettings) obj;
        if (this.count != other.count) {
            return false;
        }
        if (this.minSize != other.minSize) {
            return false;
        }
        if (this.maxSize != other.maxSize) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fakeTtl, other.fakeTtl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.version, other.version)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ipStackMode, other.ipStackMode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.congestionController, other.congestionController)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.headerProtectionKey, other.headerProtectionKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contentPaddingAddition, other.contentPaddingAddition)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rekeyAfterTime, other.rekeyAfterTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rekeyTimeout, other.rekeyTimeout)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rejectAfterTime, other.rejectAfterTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.keepaliveTimeout, other.keepaliveTimeout)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.maxHandshakeAttempts, other.maxHandshakeAttempts)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.randomTrailers, other.randomTrailers)) {
            return false;
        }
        return Intrinsics.areEqual(this.disableCookies, other.disableCookies);
    }

    public
    int hashCode()
    {
        // Uses the usual multiplier-31 chain: each step adds one field's hash to the running value
        // and multiplies by 31, and a null field adds 0. For example, count=1 starts the chain at
        // 31.
        int countHash = Integer.hashCode(this.count) * 31;
        int t = util.IntHashUtils.hashInt(this.minSize, countHash, 31);
        int t2 = util.IntHashUtils.hashInt(this.maxSize, t, 31);
        Integer num = this.fakeTtl;
        int fakeTtlHash = (t2 + (num == null ? 0 : num.hashCode())) * 31;
        Integer num2 = this.version;
        int versionHash = (fakeTtlHash + (num2 == null ? 0 : num2.hashCode())) * 31;
        String str = this.ipStackMode;
        int ipStackModeHash = (versionHash + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.congestionController;
        // The seven non-null strings are folded through nested hashString calls, innermost first
        // in declaration order, starting from the value after congestionController.
        int stringsHash = HashUtils.hashString(HashUtils.hashString(HashUtils.hashString(HashUtils.hashString(HashUtils.hashString(HashUtils.hashString(HashUtils.hashString((ipStackModeHash + (str2 == null ? 0 : str2.hashCode())) * 31, 31, this.headerProtectionKey), 31, this.contentPaddingAddition), 31, this.rekeyAfterTime), 31, this.rekeyTimeout), 31, this.rejectAfterTime), 31, this.keepaliveTimeout), 31, this.maxHandshakeAttempts);
        Boolean bool = this.randomTrailers;
        int randomTrailersHash = (stringsHash + (bool == null ? 0 : bool.hashCode())) * 31;
        Boolean bool2 = this.disableCookies;
        // The last field is added without a trailing multiply, as in a standard data-class hash.
        return randomTrailersHash + (bool2 != null ? bool2.hashCode() : 0);
    }

    public
    String toString()
    {
        // Prints every field, including headerProtectionKey, in declaration order.
        return "AmneziaNoiseSettings(count=" + this.count + ", minSize=" + this.minSize + ", maxSize=" + this.maxSize + ", fakeTtl=" + this.fakeTtl + ", version=" + this.version + ", ipStackMode=" + this.ipStackMode + ", congestionController=" + this.congestionController + ", headerProtectionKey=" + this.headerProtectionKey + ", contentPaddingAddition=" + this.contentPaddingAddition + ", rekeyAfterTime=" + this.rekeyAfterTime + ", rekeyTimeout=" + this.rekeyTimeout + ", rejectAfterTime=" + this.rejectAfterTime + ", keepaliveTimeout=" + this.keepaliveTimeout + ", maxHandshakeAttempts=" + this.maxHandshakeAttempts + ", randomTrailers=" + this.randomTrailers + ", disableCookies=" + this.disableCookies + ")";
    }
}
