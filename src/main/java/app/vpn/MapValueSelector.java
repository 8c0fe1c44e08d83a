package app.vpn;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * Reads a key's value from a map (kind 1: a port's occurrence count). As a port order it puts the
 * most frequent first and breaks ties by first position.
 */
public final class MapValueSelector implements Function1<Object, Object> {
    public final Map map;
    public final int kind;

    public MapValueSelector(Map map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object key) {
        Object value = this.map.get(key);
        // A key that is not in the map counts as 0, so the comparator never meets null.
        return value == null ? Integer.valueOf(0) : value;
    }

    /** Ports ordered by count, highest first, then by the position in [firstIndices]. */
    public Comparator<Object> thenByFirstIndex(Map firstIndices) {
        return (a, b) -> {
            // b is compared with a, so the order is descending. Example: counts {443: 3, 80: 1}
            // put 443 first.
            int byCount = Integer.compare(((Number) invoke(b)).intValue(), ((Number) invoke(a)).intValue());
            if (byCount != 0) {
                return byCount;
            }
            Number left = (Number) firstIndices.get(a);
            Number right = (Number) firstIndices.get(b);
            // At equal counts, keys without a first index sort after every indexed key.
            return Integer.compare(left == null ? Integer.MAX_VALUE : left.intValue(), right == null ? Integer.MAX_VALUE : right.intValue());
        };
    }

    /** How often each element of [list] occurs, in first-seen order. */
    public static LinkedHashMap countEach(List list) {
        LinkedHashMap<Object, Integer> counts = new LinkedHashMap<>();
        for (Object element : list) {
            Integer current = counts.get(element);
            // [a, b, a] gives {a: 2, b: 1}; a stays first because LinkedHashMap keeps insertion
            // order.
            counts.put(element, current == null ? 1 : current + 1);
        }
        return counts;
    }
}
