// Stands in for androidx.appcompat (androidx.appcompat.widget.ActionBarOverlayLayout).
package androidx.appcompat.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Lays the action bar over the content. */
public class ActionBarOverlayLayout extends FrameLayout {
    public ActionBarOverlayLayout(Context context) {
        super(context);
    }
}
