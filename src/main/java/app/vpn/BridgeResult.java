/*
 * Immutable result record for a routing bridge step. It holds the produced YAML text, whether it
 * was applied, optional root and target names, and a reason string. equals and hashCode check the
 * same five fields in the same order, and hashCode calls yaml.hashCode() and reason.hashCode()
 * directly, so both must be non-null before a result is hashed or compared.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class BridgeResult {
    public final boolean applied;
    public final String yaml;
    public final String reason;
    public final String targetName;
    public final String rootName;

    /**
     * The argument order (yaml, applied, rootName, targetName, reason) differs from the field
     * declaration order, so callers must follow this signature.
     */
    public BridgeResult(String str, boolean z, String str2, String str3, String str4) {
        this.yaml = str;
        this.applied = z;
        this.rootName = str2;
        this.targetName = str3;
        this.reason = str4;
    }

    public final boolean getApplied() {
        return this.applied;
    }

    public final String getReason() {
        return this.reason;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BridgeResult)) {
            return false;
        }
        BridgeResult bridgeResult = (BridgeResult) obj;
        if (!Intrinsics.areEqual(this.yaml, bridgeResult.yaml)) {
            return false;
        }
        if (this.applied != bridgeResult.applied) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rootName, bridgeResult.rootName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.targetName, bridgeResult.targetName)) {
            return false;
        }
        // reason is compared with its own equals rather than the null-tolerant helper used above,
        // so a null reason on this side throws.
        return this.reason.equals(bridgeResult.reason);
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier chain: yaml and applied first, then rootName and targetName (null
        // counts as 0), with reason added last without a further multiply.
        int z = HashUtils.hashBoolean(this.yaml.hashCode() * 31, 31, this.applied);
        String str = this.rootName;
        int hashCode = (z + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.targetName;
        return this.reason.hashCode() + ((hashCode + (str2 != null ? str2.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        // The printed label is MihomoAutomaticRoutingBridgeResult, not the class name, so log
        // searches must use that text.
        StringBuilder sb = new StringBuilder("MihomoAutomaticRoutingBridgeResult(yaml=");
        sb.append(this.yaml);
        sb.append(", applied=");
        sb.append(this.applied);
        sb.append(", rootName=");
        sb.append(this.rootName);
        sb.append(", targetName=");
        sb.append(this.targetName);
        sb.append(", reason=");
        return util.IntHashUtils.concat(sb, this.reason, ")");
    }
}
