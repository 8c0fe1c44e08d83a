/*
 * A plain holder that pairs a time value with a night flag.
 */
package solar;

public final class TwilightState {
    public long time;
    public boolean night;
}
