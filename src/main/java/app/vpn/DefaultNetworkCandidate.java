/*
 * Immutable value record describing one candidate network: its name and index, capability flags,
 * DNS server list and a numeric network handle. equals, hashCode and toString all cover all
 * thirteen fields, so two candidates match only when every property, the DNS list contents and the
 * handle agree. These instances can serve as map keys or be compared across polls to detect
 * change.
 */
package app.vpn;

import java.util.ArrayList;

public final class DefaultNetworkCandidate {
    public final String name;
    public final int index;
    public final boolean hasInternet;
    public final boolean isVpn;
    public final boolean isValidated;
    public final boolean isWifi;
    public final boolean isEthernet;
    public final boolean isCellular;
    public final boolean isExpensive;
    public final boolean isConstrained;
    public final boolean hasIpv6;
    /**
     * Compared by ArrayList.equals, so element order matters and equality is by contents, not
     * identity; it must not be null, because equals and hashCode call methods on it.
     */
    public final ArrayList dnsServers;

    public DefaultNetworkCandidate(String name, int index, boolean hasInternet, boolean isVpn, boolean isValidated, boolean isWifi, boolean isEthernet, boolean isCellular, boolean isExpensive, boolean isConstrained, boolean hasIpv6, ArrayList dnsServers, long networkHandle) {
        this.name = name;
        this.index = index;
        this.hasInternet = hasInternet;
        this.isVpn = isVpn;
        this.isValidated = isValidated;
        this.isWifi = isWifi;
        this.isEthernet = isEthernet;
        this.isCellular = isCellular;
        this.isExpensive = isExpensive;
        this.isConstrained = isConstrained;
        this.hasIpv6 = hasIpv6;
        this.dnsServers = dnsServers;
        this.networkHandle = networkHandle;
    }

    /**
     * Part of identity: two otherwise identical candidates with different handles are unequal.
     */
    public final long networkHandle;

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DefaultNetworkCandidate)) {
            return false;
        }
        DefaultNetworkCandidate candidate = (DefaultNetworkCandidate) other;
        // name must be non-null here and in hashCode, which dereference it directly.
        if (!this.name.equals(candidate.name)) return false;
        if (this.index != candidate.index) return false;
        if (this.hasInternet != candidate.hasInternet) return false;
        if (this.isVpn != candidate.isVpn) return false;
        if (this.isValidated != candidate.isValidated) return false;
        if (this.isWifi != candidate.isWifi) return false;
        if (this.isEthernet != candidate.isEthernet) return false;
        if (this.isCellular != candidate.isCellular) return false;
        if (this.isExpensive != candidate.isExpensive) return false;
        if (this.isConstrained != candidate.isConstrained) return false;
        if (this.hasIpv6 != candidate.hasIpv6) return false;
        if (!this.dnsServers.equals(candidate.dnsServers)) return false;
        return this.networkHandle == candidate.networkHandle;
    }

    @Override
    public final int hashCode() {
        // Seed is the name's hash times 31; every later field is folded in with the same
        // multiplier, so field order changes the result.
        int hashCode = this.name.hashCode() * 31;

        // Fold the index and the booleans into the hash in order
        int hash = util.IntHashUtils.hashInt(this.index, hashCode, 31);
        hash = HashUtils.hashBoolean(hash, 31, this.hasInternet);
        hash = HashUtils.hashBoolean(hash, 31, this.isVpn);
        hash = HashUtils.hashBoolean(hash, 31, this.isValidated);
        hash = HashUtils.hashBoolean(hash, 31, this.isWifi);
        hash = HashUtils.hashBoolean(hash, 31, this.isEthernet);
        hash = HashUtils.hashBoolean(hash, 31, this.isCellular);
        hash = HashUtils.hashBoolean(hash, 31, this.isExpensive);
        hash = HashUtils.hashBoolean(hash, 31, this.isConstrained);
        hash = HashUtils.hashBoolean(hash, 31, this.hasIpv6);

        // The DNS list contributes its content hash, which stays consistent with the
        // contents-based comparison in equals.
        int listHash = (this.dnsServers.hashCode() + hash) * 31;
        // Long.hashCode folds the handle to an int as (int)(h ^ (h >>> 32)); for a handle of 5
        // that adds 5 to the running value.
        return Long.hashCode(this.networkHandle) + listHash;
    }

    @Override
    public final String toString() {
        // Produces a single-line form such as DefaultNetworkCandidate(name=x, index=0,
        // hasInternet=true, ... networkHandle=5), listing the fields in constructor order.
        StringBuilder sb = new StringBuilder("DefaultNetworkCandidate(name=");
        sb.append(this.name);
        sb.append(", index=");
        sb.append(this.index);
        sb.append(", hasInternet=");
        sb.append(this.hasInternet);
        sb.append(", isVpn=");
        sb.append(this.isVpn);
        sb.append(", isValidated=");
        sb.append(this.isValidated);
        sb.append(", isWifi=");
        sb.append(this.isWifi);
        sb.append(", isEthernet=");
        sb.append(this.isEthernet);
        sb.append(", isCellular=");
        sb.append(this.isCellular);
        sb.append(", isExpensive=");
        sb.append(this.isExpensive);
        sb.append(", isConstrained=");
        sb.append(this.isConstrained);
        sb.append(", hasIpv6=");
        sb.append(this.hasIpv6);
        sb.append(", dnsServers=");
        sb.append(this.dnsServers);
        sb.append(", networkHandle=");
        sb.append(this.networkHandle);
        sb.append(')');
        return sb.toString();
    }
}
