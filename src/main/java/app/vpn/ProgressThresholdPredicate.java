/*
 * Filter predicate over speed measurements that keeps those within 20% of a threshold speed. Both
 * sides of the test are scaled into long arithmetic, so the percentage comparison needs no
 * floating point and does not overflow int.
 */
package app.vpn;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final
class ProgressThresholdPredicate implements Function1
{
    public final
    int threshold;

    public
    ProgressThresholdPredicate(int threshold)
    {
        this.threshold = threshold;
    }

    @Override
    public
    Object invoke(Object obj)
    {
        // For example, with threshold 1000, a measurement of 800 kbps passes (80000 >= 80000) and
        // one of 799 kbps fails.
        MihomoQuickFastestMeasurement measurement = (MihomoQuickFastestMeasurement) obj;
        Intrinsics.checkNotNullParameter(measurement, "it");
        // Keeps measurements that reach at least 80% of the threshold.
        return measurement.speedKbps * 100L >= this.threshold * 80L;
    }
}
