/*
 * Orders observed ports by preference. pickPreferredPorts takes 443 and 8443 when present, else
 * the alternate HTTPS ports present, else one port chosen by count and first position. mergePorts
 * puts that choice first and appends every other distinct positive port in ascending order. Zero
 * and negative values are ignored throughout.
 */
package app.vpn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class PreferredPortsResolver {
    public static final List ALT_HTTPS_PORTS = kotlin.collections.CollectionsKt.listOf(new Integer[]{2053, 2083, 2087, 2096});
    public static final List DEFAULT_HTTPS_PORTS = kotlin.collections.CollectionsKt.listOf(new Integer[]{443, 8443});

    public static final List mergePorts(ArrayList list) {
        // distinct keeps first occurrences, so preferred ports stay ahead. Example: [8443, 80,
        // 443, 80] gives preferred [443, 8443] and sorted [80, 443, 8443], merging into [443,
        // 8443, 80].
        return kotlin.collections.CollectionsKt.distinct(kotlin.collections.CollectionsKt.plus(pickPreferredPorts(list), positivePorts(list)));
    }

    public static final List pickPreferredPorts(List list) {
        Number numValueOf;
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            if (((Number) obj).intValue() > 0) {
                arrayList.add(obj);
            }
        }
        Set portSet = kotlin.collections.CollectionsKt.toSet(arrayList);
        ArrayList arrayList2 = new ArrayList();
        Iterator it = DEFAULT_HTTPS_PORTS.iterator();
        while (it.hasNext()) {
            Object next4 = it.next();
            // The result follows the order of DEFAULT_HTTPS_PORTS, not the input order.
            if (portSet.contains(((Number) next4).intValue())) {
                arrayList2.add(next4);
            }
        }
        if (arrayList2.isEmpty()) {
            arrayList2 = null;
        }
        if (arrayList2 != null) {
            return arrayList2;
        }
        ArrayList arrayList3 = new ArrayList();
        Iterator it2 = ALT_HTTPS_PORTS.iterator();
        while (it2.hasNext()) {
            Object next5 = it2.next();
            // Example: [2087, 0, 2053] contains no default port, so this yields [2053, 2087].
            if (portSet.contains(((Number) next5).intValue())) {
                arrayList3.add(next5);
            }
        }
        if (arrayList3.isEmpty()) {
            arrayList3 = null;
        }
        if (arrayList3 != null) {
            return arrayList3;
        }
        // Without a well-known HTTPS port, pick one port by how often it occurs and where it first appears.
        if (arrayList.isEmpty()) {
            numValueOf = null;
        } else {
            LinkedHashMap counts = MapValueSelector.countEach(arrayList);
            Map firstIndices = new LinkedHashMap();
            int i6 = 0;
            for (Object next : arrayList) {
                int nextIndex = i6 + 1;
                // Guards against the index wrapping past Int.MAX_VALUE.
                if (i6 < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                // putIfAbsent keeps the index of each port's first occurrence.
                firstIndices.putIfAbsent(((Number) next).intValue(), i6);
                i6 = nextIndex;
            }
            List distinctPorts = kotlin.collections.CollectionsKt.distinct(arrayList);
            MapValueSelector selector = new MapValueSelector(counts, 1);
            // Distinct ports are sorted by a comparator built from the counts, then by first
            // index, and the first one is taken.
            numValueOf = (Integer) kotlin.collections.CollectionsKt.first(kotlin.collections.CollectionsKt.sortedWith(distinctPorts, selector.thenByFirstIndex(firstIndices)));
        }
        List singlePort = null;
        if (numValueOf != null) {
            singlePort = kotlin.collections.CollectionsKt.listOf(numValueOf.intValue());
        }
        // Empty or all non-positive input gives an empty list.
        return singlePort == null ? kotlin.collections.EmptyList.INSTANCE : singlePort;
    }

    public static final List positivePorts(List list) {
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            if (((Number) obj).intValue() > 0) {
                arrayList.add(obj);
            }
        }
        // Distinct positive ports, in the sorted order CollectionsKt.sorted applies.
        return kotlin.collections.CollectionsKt.sorted(kotlin.collections.CollectionsKt.distinct(arrayList));
    }
}
