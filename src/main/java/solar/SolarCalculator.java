/*
 * Computes sunrise and sunset in epoch milliseconds for the solar cycle nearest to now, at a given
 * latitude and longitude, and stores the results in fields. It finds the solar transit from the
 * sun's anomaly and longitude, then the hour angle at the twilight altitude. state is 0 when now
 * lies between the two times, and 1 otherwise.
 */
package solar;

public final class SolarCalculator {
    public static SolarCalculator instance;

    public long sunset;
    public long sunrise;
    public int state;

    public final void computeTimes(double latitude, double longitude, long now) {
        // Days since 2000-01-01 12:00 UTC
        float n = (now - 946728000000L) / 86400000f;
        // Mean anomaly of the sun
        float f = 0.01720197f * n + 6.24006f;
        double meanAnomaly = f;
        double center1 = Math.sin(meanAnomaly) * 0.03341960161924362 + meanAnomaly;
        double center2 = Math.sin(2.0f * f) * 0.00034906598739326 + center1;
        // Ecliptic longitude
        double C = Math.sin(f * 3.0f) * 5.236000106378924E-6 + center2 + 1.796593063 + 3.141592653589793;
        double lonOffset = -longitude / 360.0;
        // Rounds to the nearest whole cycle, shifted by longitude. For example, a longitude of 90
        // gives a lonOffset of -0.25 day.
        double cycle = Math.round(n - 0.0009f - lonOffset) + 0.0009f + lonOffset;
        double transitBase = Math.sin(meanAnomaly) * 0.0053 + cycle;
        // Solar transit, in days since 2000
        double G = Math.sin(2.0 * C) * -0.0069 + transitBase;
        double sinC = Math.sin(C);
        double declination = Math.asin(Math.sin(0.4092797040939331) * sinC);
        double L = 0.01745329238474369 * latitude;
        // Sun altitude of -6 degrees
        double sinTwilight = Math.sin(-0.10471975803375244);
        double sinL = Math.sin(L);
        double numerator = sinTwilight - Math.sin(declination) * sinL;
        double cosL = Math.cos(L);
        double cosHourAngle = numerator / (Math.cos(declination) * cosL);
        // At 1 or more, the sun never rises to the twilight altitude. At -1 or less, it never
        // falls below it. In both cases both times are set to -1.
        if (cosHourAngle >= 1.0) {
            state = 1;
            sunset = -1L;
            sunrise = -1L;
            return;
        }
        if (cosHourAngle <= -1.0) {
            state = 0;
            sunset = -1L;
            sunrise = -1L;
            return;
        }
        // Turns the hour angle into a fraction of a day. For example, an acos of π/2 gives t =
        // 0.25, which puts sunset 6 hours after transit and sunrise 6 hours before.
        float t = (float) (Math.acos(cosHourAngle) / 6.283185307179586);
        sunset = Math.round((G + t) * 86400000.0) + 946728000000L;
        sunrise = Math.round((G - t) * 86400000.0) + 946728000000L;
        // Both bounds are strict, so a now exactly at sunrise or sunset gives state 1.
        if (sunrise < now && sunset > now) {
            state = 0;
        } else {
            state = 1;
        }
    }
}
