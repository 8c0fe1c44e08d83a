/*
 * Sorts several kinds of app records with a chained rule chosen by kind. Most rules first ask the
 * comparator held in source, and only when it reports a tie do they compare one field of the two
 * items. Wrapping one ChainedComparator inside another therefore builds a multi-key sort, where
 * the outer instance's field breaks ties left by the inner ones. Kind 3 works differently: its
 * arguments are integer indices into the list held in source, and it orders them by the sizes of
 * the lists at those positions, with no delegation.
 */
package app.vpn;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ChainedComparator implements Comparator {
    /**
     * Selects the rule in compare; values 0 to 14 have their own case, and any other value falls
     * to the default rule.
     */
    public final int kind;
    /**
     * For most kinds this is the primary comparator, cast to ChainedComparator, SelectorComparator
     * or CandidateComparator as the case requires; for kind 3 it is an ArrayList of lists, and a
     * wrong type here fails with ClassCastException on the first compare.
     */
    public final Object source;

    public ChainedComparator(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int compare;
        switch (this.kind) {
            case 0:
                // A non-zero answer from the primary comparator is returned unchanged, so the
                // field comparison below acts only as a tie-breaker.
                compare = ((ChainedComparator) this.source).compare(obj, obj2);
                if (compare != 0) {
                    return compare;
                }
                // Ascending latency: results of 40 ms and 90 ms compare negative, so the 40 ms
                // result sorts first.
                compare = ComparisonsKt.compareValues(Long.valueOf(((CleanIpResult) obj).latencyMs), Long.valueOf(((CleanIpResult) obj2).latencyMs));
                break;
            case 1:
                compare = ((SelectorComparator) this.source).compare(obj, obj2);
                if (compare != 0) {
                    return compare;
                }
                // The arguments are swapped, so higher throughput sorts first: 500 vs 200 bytes
                // per second gives a negative result for the 500 one.
                compare = ComparisonsKt.compareValues(Long.valueOf(((CleanIpResult) obj2).downloadBytesPerSecond), Long.valueOf(((CleanIpResult) obj).downloadBytesPerSecond));
                break;
            case 2:
                compare = ((ChainedComparator) this.source).compare(obj, obj2);
                if (compare != 0) {
                    return compare;
                }
                // Swapped again, so the most recently checked result sorts first.
                compare = ComparisonsKt.compareValues(Long.valueOf(((CleanIpResult) obj2).checkedAt), Long.valueOf(((CleanIpResult) obj).checkedAt));
                break;
            case 3:
                // Both arguments must be Numbers usable as indices into groups; an index outside
                // the list throws IndexOutOfBoundsException.
                int index = ((Number) obj).intValue();
                ArrayList groups = (ArrayList) this.source;
                // Ascending by group size: if index 0 holds 3 items and index 1 holds 5, index 0
                // sorts first.
                compare = ComparisonsKt.compareValues(((List) groups.get(index)).size(), ((List) groups.get(((Number) obj2).intValue())).size());
                break;
            case 4:
                compare = ((ChainedComparator) this.source).compare(obj, obj2);
                if (compare != 0) {
                    return compare;
                }
                // Ties are broken by the index value itself, which gives a stable, deterministic
                // order among equal keys.
                compare = ComparisonsKt.compareValues(Integer.valueOf(((Number) obj).intValue()), Integer.valueOf(((Number) obj2).intValue()));
                break;
            case 5:
                compare = ((CandidateComparator) this.source).compare(obj, obj2);
                if (compare != 0) {
                    return compare;
                }
                // Lower rank sorts first.
                compare = ComparisonsKt.compareValues(Integer.valueOf(((ConnectionChainCandidate) obj).rank), Integer.valueOf(((ConnectionChainCandidate) obj2).rank));
                break;
            case 6:
                compare = ((ChainedComparator) this.source).compare(obj, obj2);
                if (compare != 0) {
                    return compare;
                }
                // Names are lower-cased with the device's default locale before comparing, so the
                // order ignores case and can shift with the locale setting.
                String str = ((ConnectionChainCandidate) obj).subscriptionName;
                Locale locale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
                String lowerCase = str.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                String str2 = ((ConnectionChainCandidate) obj2).subscriptionName;
                Locale locale2 = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale2, "getDefault(...)");
                String lowerCase2 = str2.toLowerCase(locale2);
                Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
                compare = ComparisonsKt.compareValues(lowerCase, lowerCase2);
                break;
            case 7:
                compare = ((ChainedComparator) this.source).compare(obj, obj2);
                if (compare != 0) {
                    return compare;
                }
                // The same case-insensitive comparison, this time on each candidate's profile tag.
                ConnectionProfile profile = ((ConnectionChainCandidate) obj).profile;
                Locale locale3 = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale3, "getDefault(...)");
                String lowerCase3 = profile.tag.toLowerCase(locale3);
                Intrinsics.checkNotNullExpressionValue(lowerCase3, "toLowerCase(...)");
                ConnectionProfile profile2 = ((ConnectionChainCandidate) obj2).profile;
                Locale locale4 = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale4, "getDefault(...)");
                String lowerCase4 = profile2.tag.toLowerCase(locale4);
                Intrinsics.checkNotNullExpressionValue(lowerCase4, "toLowerCase(...)");
                compare = ComparisonsKt.compareValues(lowerCase3, lowerCase4);
                break;
            case 8:
                // This matches the subscription-name rule above, except that the primary
                // comparator here is a SelectorComparator.
                compare = ((SelectorComparator) this.source).compare(obj, obj2);
                if (compare != 0) {
                    return compare;
                }
                String str3 = ((ConnectionChainCandidate) obj).subscriptionName;
                Locale locale5 = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale5, "getDefault(...)");
                String lowerCase5 = str3.toLowerCase(locale5);
                Intrinsics.checkNotNullExpressionValue(lowerCase5, "toLowerCase(...)");
                String str4 = ((ConnectionChainCandidate) obj2).subscriptionName;
                Locale locale6 = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale6, "getDefault(...)");
                String lowerCase6 = str4.toLowerCase(locale6);
                Intrinsics.checkNotNullExpressionValue(lowerCase6, "toLowerCase(...)");
                compare = ComparisonsKt.compareValues(lowerCase5, lowerCase6);
                break;
            case 9:
                compare = ((ChainedComparator) this.source).compare(obj, obj2);
                if (compare != 0) {
                    return compare;
                }
                ConnectionProfile profile3 = ((ConnectionChainCandidate) obj).profile;
                Locale locale7 = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale7, "getDefault(...)");
                String lowerCase7 = profile3.tag.toLowerCase(locale7);
                Intrinsics.checkNotNullExpressionValue(lowerCase7, "toLowerCase(...)");
                ConnectionProfile profile4 = ((ConnectionChainCandidate) obj2).profile;
                Locale locale8 = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale8, "getDefault(...)");
                String lowerCase8 = profile4.tag.toLowerCase(locale8);
                Intrinsics.checkNotNullExpressionValue(lowerCase8, "toLowerCase(...)");
                compare = ComparisonsKt.compareValues(lowerCase7, lowerCase8);
                break;
            case 10:
                compare = ((SelectorComparator) this.source).compare(obj, obj2);
                if (compare != 0) {
                    return compare;
                }
                // Kotlin's compareValues orders null before any non-null value, so countries
                // without a code sort first on ties.
                compare = ComparisonsKt.compareValues(((ConnectionCountry) obj).code, ((ConnectionCountry) obj2).code);
                break;
            case 11:
                compare = ((SelectorComparator) this.source).compare(obj, obj2);
                if (compare != 0) {
                    return compare;
                }
                // Apps tied by the selector are ordered by package name.
                compare = ComparisonsKt.compareValues(((SplitTunnelInstalledApp) obj).packageName, ((SplitTunnelInstalledApp) obj2).packageName);
                break;
            case 12:
                compare = ((SelectorComparator) this.source).compare(obj, obj2);
                if (compare != 0) {
                    return compare;
                }
                // Quick-fastest candidates tied by the selector keep ascending order values.
                compare = ComparisonsKt.compareValues(Integer.valueOf(((MihomoQuickFastestCandidate) obj).order), Integer.valueOf(((MihomoQuickFastestCandidate) obj2).order));
                break;
            case 13:
                compare = ((SelectorComparator) this.source).compare(obj, obj2);
                if (compare != 0) {
                    return compare;
                }
                // Proxy groups tied by the selector are ordered by name.
                compare = ComparisonsKt.compareValues(((MihomoProxyGroup) obj).name, ((MihomoProxyGroup) obj2).name);
                break;
            case 14:
                compare = ((SelectorComparator) this.source).compare(obj, obj2);
                if (compare != 0) {
                    return compare;
                }
                // A missing delay is treated as Integer.MAX_VALUE, so records without a
                // measurement sort after every measured one: null vs 120 puts the 120 ms record
                // first.
                Integer num = ((ConnectionDelayRecord) obj).delayMs;
                if (num == null) {
                    num = Integer.valueOf(Integer.MAX_VALUE);
                }
                Integer num2 = ((ConnectionDelayRecord) obj2).delayMs;
                if (num2 == null) {
                    num2 = Integer.valueOf(Integer.MAX_VALUE);
                }
                compare = ComparisonsKt.compareValues(num, num2);
                break;
            default:
                compare = ((ChainedComparator) this.source).compare(obj, obj2);
                if (compare != 0) {
                    return compare;
                }
                // Default rule: arguments are swapped, so the newest testedAt sorts first among
                // ties.
                compare = ComparisonsKt.compareValues(Long.valueOf(((ConnectionDelayRecord) obj2).testedAt), Long.valueOf(((ConnectionDelayRecord) obj).testedAt));
                break;
        }
        return compare;
    }
}
