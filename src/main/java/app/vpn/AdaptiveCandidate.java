/*
 * Immutable value record for one adaptive-selection candidate: a name, a type string with a
 * numeric typeRank, a path list and three int indices. equals compares all seven fields, and
 * hashCode folds the same seven in the same order with multiplier 31. Two candidates built from
 * equal arguments therefore match as keys in hash sets and maps.
 */
package app.vpn;

import java.util.List;

import util.IntHashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class AdaptiveCandidate {
    public final String name;
    public final String type;
    public final int typeRank;
    /**
     * The list is stored as given and both equals and hashCode use the list's own methods, so
     * changing its contents after the candidate is used as a key changes its hash.
     */
    public final List path;
    public final int preferredIndex;
    public final int directIndex;
    public final int discoveryIndex;

    /**
     * Nothing is checked here, yet hashCode calls name.hashCode() and path.hashCode() directly, so
     * both must be non-null for hashing to work.
     */
    public AdaptiveCandidate(String str, String str2, int i, List list, int i2, int i3, int i4) {
        this.name = str;
        this.type = str2;
        this.typeRank = i;
        this.path = list;
        this.preferredIndex = i2;
        this.directIndex = i3;
        this.discoveryIndex = i4;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdaptiveCandidate)) {
            return false;
        }
        AdaptiveCandidate adaptiveCandidate = (AdaptiveCandidate) obj;
        return Intrinsics.areEqual(this.name, adaptiveCandidate.name) && Intrinsics.areEqual(this.type, adaptiveCandidate.type) && this.typeRank == adaptiveCandidate.typeRank && Intrinsics.areEqual(this.path, adaptiveCandidate.path) && this.preferredIndex == adaptiveCandidate.preferredIndex && this.directIndex == adaptiveCandidate.directIndex && this.discoveryIndex == adaptiveCandidate.discoveryIndex;
    }

    public final int hashCode() {
        return Integer.hashCode(this.discoveryIndex) + IntHashUtils.hashInt(this.directIndex, IntHashUtils.hashInt(this.preferredIndex, (this.path.hashCode() + IntHashUtils.hashInt(this.typeRank, HashUtils.hashString(this.name.hashCode() * 31, 31, this.type), 31)) * 31, 31), 31);
    }

    public final String toString() {
        return "AdaptiveCandidate(name=" + this.name + ", type=" + this.type + ", typeRank=" + this.typeRank + ", path=" + this.path + ", preferredIndex=" + this.preferredIndex + ", directIndex=" + this.directIndex + ", discoveryIndex=" + this.discoveryIndex + ")";
    }
}
