package app.vpn;

import java.util.Comparator;
import java.util.Locale;

/**
 * One comparator class serves seven orderings, chosen by kind; any other value falls through to
 * the delay record ordering.
 */
public final class CandidateComparator implements Comparator {
    public final int kind;

    public CandidateComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                return a.a_2.m(((CleanIpResult) obj).lossRate, ((CleanIpResult) obj2).lossRate);
            case 1:
                return a.a_2.m(((ConnectionChainCandidate) obj).rank, ((ConnectionChainCandidate) obj2).rank);
            case 2:
                return a.a_2.m(((ConnectionCountry) obj).country, ((ConnectionCountry) obj2).country);
            case 3:
                // Labels are lowercased in the default locale so sorting ignores case.
                String lowerCase = ((SplitTunnelInstalledApp) obj).label.toLowerCase(Locale.getDefault());
                J2.i_2.d(lowerCase, "toLowerCase(...)");
                String lowerCase2 = ((SplitTunnelInstalledApp) obj2).label.toLowerCase(Locale.getDefault());
                J2.i_2.d(lowerCase2, "toLowerCase(...)");
                return a.a_2.m(lowerCase, lowerCase2);
            case 4:
                return a.a_2.m(((MihomoQuickFastestCandidate) obj).delayMs, ((MihomoQuickFastestCandidate) obj2).delayMs);
            case 5:
                // The arguments are swapped so url-test groups sort before the rest, since true
                // compares greater than false.
                return a.a_2.m(((MihomoProxyGroup) obj2).type.equalsIgnoreCase("url-test"), ((MihomoProxyGroup) obj).type.equalsIgnoreCase("url-test"));
            default:
                // Successful records come first, because false sorts before true.
                return a.a_2.m(((ConnectionDelayRecord) obj).status != DelayStatus.Success, ((ConnectionDelayRecord) obj2).status != DelayStatus.Success);
        }
    }
}
