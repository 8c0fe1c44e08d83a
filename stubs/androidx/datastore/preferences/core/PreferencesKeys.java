// Stands in for AndroidX DataStore's key factories (androidx.datastore.preferences.core.PreferencesKeys), which no registry here serves.
package androidx.datastore.preferences.core;

import java.util.Set;

public final class PreferencesKeys {
    private PreferencesKeys() {
    }

    public static Preferences.Key<Set<String>> stringSetKey(String name) {
        return new Preferences.Key<>(name);
    }
}
