// Stands in for androidx.lifecycle:lifecycle-common (androidx.lifecycle.LifecycleObserver).
package androidx.lifecycle;

/** Marks a class that watches a Lifecycle. */
public interface LifecycleObserver {
}
