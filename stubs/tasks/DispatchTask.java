// Stands in for androidx.dynamicanimation (AnimationHandler.AnimationCallbackDispatcher), named as the calling code names it.
package tasks;

/** Dispatches a frame to the animations of its owner, an AnimationHandler. */
public final class DispatchTask {
    public final Object owner;

    public DispatchTask(Object owner) {
        this.owner = owner;
    }
}
