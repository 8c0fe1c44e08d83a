// Stands in for androidx.core (androidx.core.widget.ListViewAutoScrollHelper with its AutoScrollHelper base), named as the calling code names it.
package autoscroll;

import android.view.View;
import android.widget.ListView;

/** Scrolls a list while a drag stays near its edge; the scroll runnable reads and updates this state. */
public class SmoothScroller {
    public final ScrollerState scroller = new ScrollerState();
    public final View target;
    public final ListView targetList;
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public SmoothScroller(ListView target) {
        this.target = target;
        this.targetList = target;
    }

    /** Whether the list can still move the way the scroll goes. */
    public boolean shouldAnimate() {
        int direction = (int) Math.signum(scroller.targetVelocityY);
        return direction != 0 && targetList.canScrollList(direction);
    }
}
