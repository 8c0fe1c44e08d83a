// Stands in for androidx.appcompat:appcompat (androidx.appcompat.widget.Toolbar), built on android.widget.Toolbar.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A toolbar with title, navigation and menu; showOverflowMenu() opens its overflow menu. */
public class Toolbar extends android.widget.Toolbar {
    /** The menu part, once the toolbar has a menu; this stand-in keeps its menu in the platform toolbar. */
    public ActionMenuView mMenuView;

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
