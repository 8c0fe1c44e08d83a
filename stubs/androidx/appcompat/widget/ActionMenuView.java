// Stands in for androidx.appcompat:appcompat (androidx.appcompat.widget.ActionMenuView), built on android.widget.ActionMenuView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

import widget.MenuHelper;

/** The menu part of a toolbar; showOverflowMenu() opens the items that did not fit. */
public class ActionMenuView extends android.widget.ActionMenuView {
    /** Shows the items; none is set in this stand-in, which opens its overflow itself. */
    public MenuHelper mPresenter;

    public ActionMenuView(Context context) {
        super(context);
    }

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
