/*
 * Immutable value that says how the dashboard shows a connection state. It holds a title string
 * resource, a ConnectionState tone, and whether a progress indicator is visible. Equality, hashing
 * and toString all cover the same three fields, so two instances are equal only when all three
 * match.
 */
package app.vpn;

public final class DashboardStatePresentation {
    public final boolean showProgress;
    public final ConnectionState tone;
    public final int titleRes;

    public DashboardStatePresentation(int titleRes, ConnectionState tone, boolean showProgress) {
        this.titleRes = titleRes;
        this.tone = tone;
        this.showProgress = showProgress;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DashboardStatePresentation)) {
            return false;
        }
        DashboardStatePresentation dashboardStatePresentation = (DashboardStatePresentation) obj;
        return this.titleRes == dashboardStatePresentation.titleRes && this.tone == dashboardStatePresentation.tone && this.showProgress == dashboardStatePresentation.showProgress;
    }

    public final int hashCode() {
        // Folds the fields with multiplier 31 in the order titleRes, tone, showProgress:
        // ((titleRes * 31) + tone hash) * 31 + showProgress hash. tone must be non-null here.
        return Boolean.hashCode(this.showProgress) + ((this.tone.hashCode() + (Integer.hashCode(this.titleRes) * 31)) * 31);
    }

    public final String toString() {
        return "DashboardStatePresentation(titleRes=" + this.titleRes + ", tone=" + this.tone + ", showProgress=" + this.showProgress + ')';
    }
}
