// Stands in for com.google.android.material:material (BottomSheetBehavior); a plain behaviour without CoordinatorLayout.
package com.google.android.material.bottomsheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of a sheet view sliding up from the bottom of its parent. Once attached to its sheet (attach), setState slides the sheet
 * to the state's position; the drag helper moves it frame by frame and the state becomes the
 * target when it stops. Callbacks hear every state change.
 */
public class BottomSheetBehavior<V extends View> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    public static final int STATE_HALF_EXPANDED = 6;

    private int peekHeight;

    public void setPeekHeight(int peekHeight) {
        // The value is only stored here; Material's setPeekHeight also lays out a collapsed sheet
        // again at the new height.
        this.peekHeight = peekHeight;
    }

    public ViewDragHelper viewDragHelper;
    public int state = STATE_COLLAPSED;
    private V view;
    private final List<BottomSheetCallback> callbacks = new ArrayList<>();
    private final StateSettlingTracker stateSettlingTracker = new StateSettlingTracker();

    public BottomSheetBehavior() {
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
     * Material's setState throws IllegalArgumentException for dragging and settling, and ignores
     * hidden unless the sheet is hideable; this stub accepts every state.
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

    /** Expanded: all of the sheet shown at the parent's bottom; collapsed: peekHeight shown; half: from the middle; hidden: below. */
    private int[] targetPosition(int newState) {
        int parentHeight = ((ViewGroup) view.getParent()).getHeight();
        int top;
        if (newState == STATE_EXPANDED) {
            top = Math.max(0, parentHeight - view.getHeight());
        } else if (newState == STATE_HALF_EXPANDED) {
            top = parentHeight / 2;
        } else if (newState == STATE_HIDDEN) {
            top = parentHeight;
        } else {
            top = parentHeight - peekHeight;
        }
        return new int[]{view.getLeft(), top};
    }

    public void setStateInternal(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (view != null) {
            for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
                callback.onStateChanged(view, newState);
            }
        }
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.remove(callback);
    }

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View sheet, int newState);

        /**
         * Nothing in this stub ever calls onSlide; Material calls it as the sheet moves.
         */
        public void onSlide(View sheet, float slideOffset) {
        }
    }

    /** Keeps the drag helper settling on every frame until it stops, then sets the target state. */
    public final class StateSettlingTracker {
        public final BottomSheetBehavior<V> behavior = BottomSheetBehavior.this;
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
