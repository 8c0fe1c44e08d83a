// Stands in for AndroidX DataStore's MutablePreferences, which no registry here serves: an in-memory map of keys to values.
package androidx.datastore.preferences.core;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MutablePreferences extends Preferences {
    private final Map<Key<?>, Object> values = new LinkedHashMap<>();

    /** A copy, so the preferences may be changed while it is iterated. */
    @Override
    public Map<Key<?>, Object> asMap() {
        return new LinkedHashMap<>(values);
    }

    public <T> void set(Key<T> key, T value) {
        // A null value is stored as is; the library removes the key instead.
        values.put(key, value);
    }

    public <T> void put(Key<T> key, T value) {
        set(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(Key<T> key) {
        return (T) values.remove(key);
    }
}
