// Stands in for androidx.recyclerview (androidx.recyclerview.widget.StaggeredGridLayoutManager).
package androidx.recyclerview.widget;

/** Lays out items in staggered spans; this build lays out none. */
public class StaggeredGridLayoutManager {
    /** Re-lays out spans that have gaps; true if it did. With no items there are none. */
    public boolean checkForGaps() {
        return false;
    }
}
