// Stands in for com.google.android.material:material (TabLayout), built on android.widget.LinearLayout.
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.badge.BadgeDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs. Clicking a tab selects it: the listeners hear onTabUnselected for the old tab
 * and onTabSelected for the new one, or onTabReselected when it was already selected.
 */
public class TabLayout extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selectedTab;

    public TabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        tab.view = new TabView(getContext(), tab);
        return tab;
    }

    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        if (tab.parent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        tab.position = tabs.size();
        tabs.add(tab);
        // Each tab takes an equal share of the row's width, and the row never scrolls. Material's
        // TabLayout is a HorizontalScrollView and can scroll in its scrollable mode.
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        if (setSelected) {
            tab.select();
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.position : -1;
    }

    public void selectTab(Tab tab) {
        Tab current = selectedTab;
        if (current == tab) {
            if (current != null) {
                for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                    listener.onTabReselected(tab);
                }
            }
            return;
        }
        selectedTab = tab;
        for (Tab each : tabs) {
            each.view.setSelected(each == tab);
            // The selected tab is marked only by setSelected and a bold label, and no indicator is
            // drawn. Material's TabLayout draws an indicator line under the selected tab.
            each.view.setTypeface(null, each == tab ? Typeface.BOLD : Typeface.NORMAL);
        }
        if (current != null) {
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabUnselected(current);
            }
        }
        if (tab != null) {
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabSelected(tab);
            }
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        TabLayout parent;
        TabView view;
        int position = -1;
        private CharSequence text;
        private Object tag;

        public Tab setText(CharSequence text) {
            this.text = text;
            if (view != null) {
                view.update();
            }
            return this;
        }

        public Tab setText(int resId) {
            return setText(parent.getResources().getText(resId));
        }

        public CharSequence getText() {
            return text;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            return parent != null && parent.selectedTab == this;
        }

        public void select() {
            if (parent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            parent.selectTab(this);
        }

        /** The badge drawn at the end of the tab's label, made on first use. */
        public BadgeDrawable getOrCreateBadge() {
            if (view.badge == null) {
                view.badge = BadgeDrawable.create(view.getContext());
            }
            view.update();
            return view.badge;
        }

        public BadgeDrawable getBadge() {
            return view.badge;
        }

        public void removeBadge() {
            view.badge = null;
            view.update();
        }
    }

    /** One tab's cell: its label, plus its badge when it has one. */
    public static final class TabView extends TextView {
        private final Tab tab;
        BadgeDrawable badge;

        TabView(Context context, final Tab tab) {
            super(context);
            this.tab = tab;
            setGravity(Gravity.CENTER);
            setClickable(true);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab.select();
                }
            });
        }

        void update() {
            setText(tab.text);
            if (badge != null) {
                int size = (int) (8 * getResources().getDisplayMetrics().density);
                badge.setBounds(0, 0, size, size);
                setCompoundDrawablePadding(size / 2);
            }
            // The badge sits inline after the label as an 8 dp compound drawable. Material draws
            // the badge as an overlay anchored at the top end corner of the tab's content.
            setCompoundDrawablesRelative(null, null, badge, null);
            if (badge != null) {
                setContentDescription(tab.text + ", " + badge.getContentDescription());
            } else {
                setContentDescription(tab.text);
            }
        }
    }
}
