// Stands in for com.google.android.material:material (SideSheetBehavior); a plain behaviour without CoordinatorLayout.
package com.google.android.material.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of a sheet view sliding in from the right edge of its parent. Once attached to its sheet (attach), setState slides the sheet
 * to the state's position; the drag helper moves it frame by frame and the state becomes the
 * target when it stops. Callbacks hear every state change.
 */
public class SideSheetBehavior<V extends View> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_HIDDEN = 5;

    public ViewDragHelper viewDragHelper;
    public int state = STATE_HIDDEN;
    private V view;
    private final List<SheetCallback> callbacks = new ArrayList<>();
    private final StateSettlingTracker stateSettlingTracker = new StateSettlingTracker();

    public SideSheetBehavior() {
    }

    /** Attaches the sheet view, laid out by its parent; setState moves it from then on. */
    public void attach(final V sheet) {
        view = sheet;
        ViewGroup parent = (ViewGroup) sheet.getParent();
        viewDragHelper = ViewDragHelper.create(parent, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == sheet;
            }

            // Only drag-state changes reach the behaviour, so onSlide is never called in this
            // stub, whereas Material reports each position change to onSlide.
            @Override
            public void onViewDragStateChanged(int dragState) {
                if (dragState == ViewDragHelper.STATE_DRAGGING) {
                    setStateInternal(STATE_DRAGGING);
                }
            }
        });
    }

    public int getState() {
        return state;
    }

    /**
     * Dragging and settling are accepted as targets here; Material's setState throws
     * IllegalArgumentException for them.
     */
    public void setState(int newState) {
        if (newState == state) {
            return;
        }
        if (view == null || viewDragHelper == null) {
            setStateInternal(newState);
            return;
        }
        int[] target = targetPosition(newState);
        if (viewDragHelper.smoothSlideViewTo(view, target[0], target[1])) {
            setStateInternal(STATE_SETTLING);
            stateSettlingTracker.continueSettlingToState(newState);
        } else {
            setStateInternal(newState);
        }
    }

    /** Expanded: the sheet's right edge at the parent's right; hidden: just beyond it. */
    private int[] targetPosition(int newState) {
        int parentWidth = ((ViewGroup) view.getParent()).getWidth();
        int left = newState == STATE_HIDDEN ? parentWidth : parentWidth - view.getWidth();
        return new int[]{left, view.getTop()};
    }

    public void setStateInternal(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (view != null) {
            for (SheetCallback callback : new ArrayList<>(callbacks)) {
                callback.onStateChanged(view, newState);
            }
        }
    }

    public void addCallback(SheetCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(SheetCallback callback) {
        callbacks.remove(callback);
    }

    public abstract static class SheetCallback {
        public abstract void onStateChanged(View sheet, int newState);

        public void onSlide(View sheet, float slideOffset) {
        }
    }

    /** Keeps the drag helper settling on every frame until it stops, then sets the target state. */
    public final class StateSettlingTracker {
        /** The behaviour this tracker settles. */
        public final SideSheetBehavior<V> behavior = SideSheetBehavior.this;
        public int targetState;
        public boolean isContinueSettlingRunnablePosted;
        public final Runnable continueSettlingRunnable = new Runnable() {
            @Override
            public void run() {
                isContinueSettlingRunnablePosted = false;
                if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
                    continueSettlingToState(targetState);
                } else if (state == STATE_SETTLING) {
                    setStateInternal(targetState);
                }
            }
        };

        public void continueSettlingToState(int target) {
            if (view == null) {
                return;
            }
            targetState = target;
            if (!isContinueSettlingRunnablePosted) {
                view.postOnAnimation(continueSettlingRunnable);
                isContinueSettlingRunnablePosted = true;
            }
        }
    }
}
