// Stands in for androidx.appcompat (androidx.appcompat.app.AppCompatDelegateImpl): only its night-mode manager type.
package androidx.appcompat.app;

public final class AppCompatDelegateImpl {
    private AppCompatDelegateImpl() {
    }

    /** Reacts to broadcasts that may change the night mode (time, time zone, power save). */
    public abstract static class AutoNightModeManager {
        public abstract void onChange();
    }
}
