/*
 * Seven orderings share one comparator class, and the kind given to the constructor picks which
 * one runs. Each branch casts both arguments to the type it expects, so a kind used with the wrong
 * element type throws ClassCastException. All orderings go through compareValues, which sorts
 * false before true and lower values first.
 */
package app.vpn;

import java.util.Comparator;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;
import kotlin.comparisons.ComparisonsKt;

public final class CandidateComparator implements SelectorComparator {
    public final int kind;

    public CandidateComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                return ComparisonsKt.compareValues(((CleanIpResult) obj).lossRate, ((CleanIpResult) obj2).lossRate);
            case 1:
                return ComparisonsKt.compareValues(((ConnectionChainCandidate) obj).rank, ((ConnectionChainCandidate) obj2).rank);
            case 2:
                return ComparisonsKt.compareValues(((ConnectionCountry) obj).country, ((ConnectionCountry) obj2).country);
            case 3:
                // Both labels are lower-cased with the device's default locale before comparing,
                // so "apple" sorts before "Banana" whatever the case, and the result can vary with
                // the locale.
                String lowerCase = ((SplitTunnelInstalledApp) obj).label.toLowerCase(Locale.getDefault());
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                String lowerCase2 = ((SplitTunnelInstalledApp) obj2).label.toLowerCase(Locale.getDefault());
                Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
                return ComparisonsKt.compareValues(lowerCase, lowerCase2);
            case 4:
                return ComparisonsKt.compareValues(((MihomoQuickFastestCandidate) obj).delayMs, ((MihomoQuickFastestCandidate) obj2).delayMs);
            case 5:
                // The arguments are swapped on purpose, which puts "url-test" groups (any case)
                // first: a url-test group against a select group gives compareValues(false, true)
                // = -1.
                return ComparisonsKt.compareValues(((MihomoProxyGroup) obj2).type.equalsIgnoreCase("url-test"), ((MihomoProxyGroup) obj).type.equalsIgnoreCase("url-test"));
            default:
                // Any kind other than 0 to 5 ends here: records whose status is Success map to
                // false and so sort ahead of all others.
                return ComparisonsKt.compareValues(((ConnectionDelayRecord) obj).status != DelayStatus.Success, ((ConnectionDelayRecord) obj2).status != DelayStatus.Success);
        }
    }
}
