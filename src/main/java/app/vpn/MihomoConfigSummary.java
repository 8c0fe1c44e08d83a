/*
 * Value holding two raw lists, proxies and groups, with equals and hashCode based on both lists'
 * contents.
 */
package app.vpn;

import java.util.ArrayList;
import java.util.List;

public final class MihomoConfigSummary {
    public final ArrayList proxies;
    public final ArrayList groups;

    public MihomoConfigSummary(ArrayList arrayList, ArrayList arrayList2) {
        this.proxies = arrayList;
        this.groups = arrayList2;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that changes it also changes
     * this summary and its hash.
     */
    public final List getGroups() {
        return this.groups;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MihomoConfigSummary)) {
            return false;
        }
        MihomoConfigSummary mihomoConfigSummary = (MihomoConfigSummary) obj;
        return this.proxies.equals(mihomoConfigSummary.proxies) && this.groups.equals(mihomoConfigSummary.groups);
    }

    public final int hashCode() {
        // The hash is proxies.hashCode() * 31 + groups.hashCode(); both lists must be non-null.
        return this.groups.hashCode() + (this.proxies.hashCode() * 31);
    }

    public final String toString() {
        return "MihomoConfigSummary(proxies=" + this.proxies + ", groups=" + this.groups + ')';
    }
}
