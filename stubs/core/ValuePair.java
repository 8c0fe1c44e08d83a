// Stands in for androidx.dynamicanimation (AnimationHandler's frame scheduler and duration-scale holder, merged into one class named as the calling code names it).
package core;

/** Holds one object: the Choreographer frames are posted to, or the registered duration-scale listener. */
public final class ValuePair {
    public Object first;

    public ValuePair(Object first) {
        this.first = first;
    }
}
