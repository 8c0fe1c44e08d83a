/*
 * Comparator for ConnectionProfile lists with two behaviours chosen by mode. Mode 0 ranks each
 * profile into one of four tiers using a map of fingerprints, a reference profile and a
 * fingerprint set, and orders by tier only. Any other mode defers to a wrapped comparator and
 * breaks ties by measured delay, looked up through TextUtils2.findDelayRecord, with unmeasured
 * profiles placed last. The meaning of first and second depends on mode, so callers must pass a
 * Map and a ConnectionProfile for mode 0, or a Comparator and a Map otherwise.
 */
package app.vpn;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class FingerprintOrderComparator implements Comparator {

    /**
     * 0 selects tier ranking; any other value selects the comparator plus delay tie-break.
     */
    public final int mode;

    public final Object first;

    public final Object second;

    /**
     * Mode 0 casts this to LinkedHashSet, so a set of another type fails there; other modes pass
     * it to findDelayRecord.
     */
    public final Set excluded;

    public FingerprintOrderComparator(Object obj, Object obj2, Set set, int i) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
        this.excluded = set;
    }

    @Override
    public final int compare(Object left, Object right) {
        int compare;
        switch (this.mode) {
            case 0:
                // Rank 0: present in the map; 1: the reference profile outside the set; 2: outside the set; 3: in the set.
                ConnectionProfile leftProfile = (ConnectionProfile) left;
                // Only key presence matters here; the map's values are never read in mode 0.
                Map map = (Map) this.first;
                String rightPreferred = null;
                Integer leftRank;
                if (map.containsKey(leftProfile.fingerprint)) {
                    leftRank = 0;
                } else {
                    ConnectionProfile preferredProfile = (ConnectionProfile) this.second;
                    String leftPreferred = preferredProfile != null ? preferredProfile.fingerprint : null;
                    String leftFingerprint = leftProfile.fingerprint;
                    // A null reference profile gives null here, so rank 1 only applies if Intrinsics.areEqual
                    // matches a null fingerprint.
                    leftRank = kotlin.jvm.internal.Intrinsics.areEqual(leftFingerprint, leftPreferred) && !((LinkedHashSet) this.excluded).contains(leftFingerprint) ? 1 : !((LinkedHashSet) this.excluded).contains(leftFingerprint) ? 2 : 3;
                }
                ConnectionProfile rightProfile = (ConnectionProfile) right;
                Integer rightRank;
                if (map.containsKey(rightProfile.fingerprint)) {
                    rightRank = 0;
                } else {
                    ConnectionProfile referenceProfile = (ConnectionProfile) this.second;
                    if (referenceProfile != null) {
                        rightPreferred = referenceProfile.fingerprint;
                    }
                    String rightFingerprint = rightProfile.fingerprint;
                    rightRank = kotlin.jvm.internal.Intrinsics.areEqual(rightFingerprint, rightPreferred) && !((LinkedHashSet) this.excluded).contains(rightFingerprint) ? 1 : !((LinkedHashSet) this.excluded).contains(rightFingerprint) ? 2 : 3;
                }
                // Example: left is a key in the map (rank 0) and right is in the set (rank 3), so
                // compareValues(0, 3) is negative and left sorts first.
                return kotlin.comparisons.ComparisonsKt.compareValues(leftRank, rightRank);
            default:
                // The delay tie-break runs only when the wrapped comparator returns 0.
                compare = ((Comparator) this.first).compare(left, right);
                if (compare == 0) {
                    Map delays = (Map) this.second;
                    Set set = this.excluded;
                    DelayTestRecord leftRecord = TextUtils2.findDelayRecord(delays, set, (ConnectionProfile) left);
                    Integer leftDelay = leftRecord != null ? leftRecord.delayMs : null;
                    // A missing record or delay becomes Integer.MAX_VALUE, so unmeasured profiles
                    // sort after measured ones; e.g. 120 ms against missing gives 120 < MAX_VALUE.
                    if (leftDelay == null) {
                        leftDelay = Integer.MAX_VALUE;
                    }
                    DelayTestRecord rightRecord = TextUtils2.findDelayRecord(delays, set, (ConnectionProfile) right);
                    Integer rightDelay = rightRecord != null ? rightRecord.delayMs : null;
                    if (rightDelay == null) {
                        rightDelay = Integer.MAX_VALUE;
                    }
                    compare = kotlin.comparisons.ComparisonsKt.compareValues(leftDelay, rightDelay);
                }
                return compare;
        }
    }
}
