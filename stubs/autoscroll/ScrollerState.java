// Stands in for androidx.core (androidx.core.widget.AutoScrollHelper.ClampedScroller), named as the calling code names it.
package autoscroll;

/** The scroll speed ramp: up from the start time, down after the stop time. */
public class ScrollerState {
    public long startTime = Long.MIN_VALUE;
    public long stopTime = -1L;
    public long deltaTime;
    public float stopValue;
    public int rampUpDuration = 500;
    public int effectiveRampDown = 500;
    public float targetVelocityY;

    /** The ramp's value at [now]: 0 to 1 while ramping up, then back down to 0 after the stop. */
    public float getValueAt(long now) {
        if (now < startTime) {
            return 0.0f;
        }
        if (stopTime < 0L || now < stopTime) {
            return 0.5f * clamp((now - startTime) / (float) rampUpDuration);
        }
        return (1.0f - stopValue) + stopValue * clamp((now - stopTime) / (float) effectiveRampDown);
    }

    private static float clamp(float value) {
        return Math.max(0.0f, Math.min(1.0f, value));
    }
}
