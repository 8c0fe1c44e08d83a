package app.vpn;

import java.util.Comparator;

/**
 * The first key of a sort (CandidateComparator); ChainedComparator's kinds 1 and 8 to 14 break its
 * ties.
 */
public interface SelectorComparator extends Comparator {
}
