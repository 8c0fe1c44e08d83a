/*
 * Runnable that keeps a view visible in a ScrollView. Mode 1 measures the child against the scroll
 * view's visible bottom and scrolls down by any overflow. Every other mode finds the focused view
 * inside child and posts a mode-1 runnable for it. The three-argument constructor always builds
 * mode 1.
 */
package app.vpn;

import android.view.View;
import android.widget.ScrollView;

import com.whitedns.vpn.MainActivity;

public final class ScrollIntoViewRunnable implements Runnable {
   public final int mode;
   public final View child;
   public final MainActivity activity;
   public final ScrollView scrollView;

   public ScrollIntoViewRunnable(View child, MainActivity activity, ScrollView scrollView, int mode) {
      this.mode = mode;
      this.child = child;
      this.activity = activity;
      this.scrollView = scrollView;
   }

   public ScrollIntoViewRunnable(ScrollView scrollView, View child, MainActivity activity) {
      this.mode = 1;
      this.scrollView = scrollView;
      this.child = child;
      this.activity = activity;
   }

   public final void run() {
      MainActivity activity = this.activity;
      ScrollView scrollView = this.scrollView;
      View child = this.child;
      switch(this.mode) {
      case 0: {
         View focused = child.findFocus();
         if (focused != null) {
            // Posting with zero delay runs the measuring step later on the view's message queue,
            // after the work now running.
            scrollView.postDelayed(new ScrollIntoViewRunnable(scrollView, focused, activity), 0L);
         }
         break;
      }
      case 1: {
         // Scroll just enough that the child's bottom sits above the visible bottom edge minus a 16dp margin.
         int[] scrollLocation = new int[2];
         int[] childLocation = new int[2];
         scrollView.getLocationInWindow(scrollLocation);
         child.getLocationInWindow(childLocation);
         int visibleBottom = scrollView.getHeight() + scrollLocation[1] - scrollView.getPaddingBottom() - activity.dpToPx(16);
         // Example: scroll view at window y 100, height 800, bottom padding 20 and dpToPx(16)
         // giving 48 make visibleBottom 832; a child at y 800 of height 60 ends at 860, so
         // overflow is 28 and the view scrolls by 28. A child ending at or above 832 causes no
         // scroll.
         int overflow = child.getHeight() + childLocation[1] - visibleBottom;
         if (overflow > 0) {
            scrollView.smoothScrollBy(0, overflow);
         }
         break;
      }
      default: {
         View focused = child.findFocus();
         if (focused != null) {
            scrollView.postDelayed(new ScrollIntoViewRunnable(scrollView, focused, activity), 0L);
         }
      }
      }

   }
}
