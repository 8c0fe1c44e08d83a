// Stands in for androidx.collection (androidx.collection.LruCache).
package androidx.collection;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps at most maxSize entries, dropping the least recently used; create fills a missed key. */
public class LruCache<K, V> {
    private final LinkedHashMap<K, V> map = new LinkedHashMap<>(0, 0.75f, true);
    private final int maxSize;

    public LruCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
    }

    protected V create(K key) {
        return null;
    }

    public final V get(K key) {
        synchronized (this) {
            V value = map.get(key);
            if (value != null) {
                return value;
            }
        }
        V created = create(key);
        if (created == null) {
            return null;
        }
        synchronized (this) {
            V previous = map.get(key);
            if (previous != null) {
                return previous;
            }
            map.put(key, created);
            trimToSize();
        }
        return created;
    }

    /**
     * Null keys and values are stored here; the library's put throws NullPointerException for
     * either, and its get does so for a null key.
     */
    public final V put(K key, V value) {
        synchronized (this) {
            V previous = map.put(key, value);
            trimToSize();
            return previous;
        }
    }

    public final synchronized Map<K, V> snapshot() {
        return new LinkedHashMap<>(map);
    }

    private void trimToSize() {
        while (map.size() > maxSize) {
            K eldest = map.keySet().iterator().next();
            map.remove(eldest);
        }
    }
}
