/*
 * Immutable value describing an APK: its package name, version name and code, the set of signer
 * SHA-256 digests and an optional variant. equals, hashCode and toString cover all five fields, so
 * two instances built from the same values compare equal and can serve as map keys or set members.
 */
package app.vpn;

import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public final class AppApkMetadata {
    public final String packageName;
    public final String versionName;
    public final long versionCode;
    /**
     * Compared with Set equality, so the order in which digests were collected does not matter.
     */
    public final Set signerSha256;
    public final ApkVariant variant;

    public AppApkMetadata(String packageName, String versionName, long versionCode, Set signerSha256, ApkVariant variant) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.signerSha256 = signerSha256;
        this.variant = variant;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppApkMetadata)) {
            return false;
        }
        AppApkMetadata appApkMetadata = (AppApkMetadata) other;
        return Intrinsics.areEqual(packageName, appApkMetadata.packageName) && Intrinsics.areEqual(versionName, appApkMetadata.versionName) && versionCode == appApkMetadata.versionCode && Intrinsics.areEqual(signerSha256, appApkMetadata.signerSha256) && variant == appApkMetadata.variant;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in declaration order with multiplier 31. Only variant is allowed to
        // be null here and then adds 0; packageName, versionName and signerSha256 are dereferenced
        // directly.
        int hashCode = (Long.hashCode(versionCode) + HashUtils.hashString(packageName.hashCode() * 31, 31, versionName)) * 31;
        int hashCode2 = (signerSha256.hashCode() + hashCode) * 31;
        ApkVariant apkVariant = variant;
        return hashCode2 + (apkVariant == null ? 0 : apkVariant.hashCode());
    }

    @Override
    public final String toString() {
        return "AppApkMetadata(packageName=" + packageName + ", versionName=" + versionName + ", versionCode=" + versionCode + ", signerSha256=" + signerSha256 + ", variant=" + variant + ")";
    }
}
