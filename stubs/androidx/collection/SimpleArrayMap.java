// Stands in for androidx.collection (androidx.collection.SimpleArrayMap), backed by a HashMap.
package androidx.collection;

import java.util.HashMap;

/** A key-value map. */
public class SimpleArrayMap<K, V> {
    private final HashMap<K, V> map = new HashMap<>();

    public V get(Object key) {
        return map.get(key);
    }

    public V remove(Object key) {
        return map.remove(key);
    }
}
