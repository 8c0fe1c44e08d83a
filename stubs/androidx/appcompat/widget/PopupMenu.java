// Stands in for androidx.appcompat:appcompat (androidx.appcompat.widget.PopupMenu), built on android.widget.PopupMenu.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/** A menu anchored to a view: it shows its items and reports the clicked one. */
public class PopupMenu {
    private final android.widget.PopupMenu popup;
    private OnMenuItemClickListener listener;

    public PopupMenu(Context context, View anchor) {
        popup = new android.widget.PopupMenu(context, anchor);
        // An item's own click listener runs first; only when it does not handle the click does
        // the menu's listener get it.
        popup.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return listener != null && listener.onMenuItemClick(item);
            }
        });
    }

    public Menu getMenu() {
        return popup.getMenu();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        popup.show();
    }

    public void dismiss() {
        popup.dismiss();
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }
}
