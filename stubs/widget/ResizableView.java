// Stands in for androidx.appcompat (androidx.appcompat.widget.DropDownListView), named as the calling code names it.
package widget;

import android.content.Context;
import android.widget.ListView;

/** The list inside a drop-down popup; a hover change is resolved by a posted runnable. */
public class ResizableView extends ListView {
    public Runnable resolveHoverRunnable;

    public ResizableView(Context context) {
        super(context);
    }

    /**
     * Unlike DropDownListView, this always calls super, even while resolveHoverRunnable is set.
     */
    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
