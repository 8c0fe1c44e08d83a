// Stands in for androidx.customview:customview (androidx.customview.widget.ViewDragHelper); settling only, no touch dragging.
package androidx.customview.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

/** Moves a captured child of a parent to a target position over a few frames. */
public class ViewDragHelper {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    private static final Interpolator QUINTIC = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private final ViewGroup parentView;
    private final Callback callback;
    private final OverScroller scroller;
    private final Runnable setIdleRunnable = new Runnable() {
        @Override
        public void run() {
            setDragState(STATE_IDLE);
        }
    };
    private int dragState;
    private View capturedView;

    private ViewDragHelper(ViewGroup forParent, Callback cb) {
        parentView = forParent;
        callback = cb;
        scroller = new OverScroller(forParent.getContext(), QUINTIC);
    }

    public static ViewDragHelper create(ViewGroup forParent, Callback cb) {
        return new ViewDragHelper(forParent, cb);
    }

    public int getViewDragState() {
        return dragState;
    }

    public View getCapturedView() {
        return capturedView;
    }

    /** Starts moving child so that its left and top edges reach finalLeft and finalTop; true while it still has to move. */
    public boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        capturedView = child;
        int startLeft = child.getLeft();
        int startTop = child.getTop();
        int dx = finalLeft - startLeft;
        int dy = finalTop - startTop;
        if (dx == 0 && dy == 0) {
            scroller.abortAnimation();
            setDragState(STATE_IDLE);
            return false;
        }
        // Settling always takes 256 ms in this stub, whereas ViewDragHelper derives the settle
        // duration from the distance to travel and the velocity.
        scroller.startScroll(startLeft, startTop, dx, dy, 256);
        setDragState(STATE_SETTLING);
        return true;
    }

    /** Moves the captured view one frame further; true while settling goes on. */
    public boolean continueSettling(boolean deferCallbacks) {
        if (dragState == STATE_SETTLING) {
            boolean keepGoing = scroller.computeScrollOffset();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            int dx = x - capturedView.getLeft();
            int dy = y - capturedView.getTop();
            if (dx != 0) {
                capturedView.offsetLeftAndRight(dx);
            }
            if (dy != 0) {
                capturedView.offsetTopAndBottom(dy);
            }
            if (dx != 0 || dy != 0) {
                callback.onViewPositionChanged(capturedView, x, y, dx, dy);
            }
            if (keepGoing && x == scroller.getFinalX() && y == scroller.getFinalY()) {
                scroller.abortAnimation();
                keepGoing = false;
            }
            if (!keepGoing) {
                if (deferCallbacks) {
                    parentView.post(setIdleRunnable);
                } else {
                    setDragState(STATE_IDLE);
                }
            }
        }
        return dragState == STATE_SETTLING;
    }

    /**
     * ViewDragHelper's abort also cancels touch tracking and reports the jump to the scroller's
     * end through onViewPositionChanged; this stub only stops the scroller and goes idle.
     */
    public void abort() {
        if (dragState == STATE_SETTLING) {
            scroller.abortAnimation();
        }
        setDragState(STATE_IDLE);
    }

    public void setDragState(int state) {
        parentView.removeCallbacks(setIdleRunnable);
        if (dragState != state) {
            dragState = state;
            callback.onViewDragStateChanged(state);
            if (dragState == STATE_IDLE) {
                capturedView = null;
            }
        }
    }

    /**
     * ViewDragHelper's Callback also has clamp, capture and release hooks; this stub calls only
     * these two hooks.
     */
    public abstract static class Callback {
        public void onViewDragStateChanged(int state) {
        }

        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }

        public abstract boolean tryCaptureView(View child, int pointerId);
    }
}
