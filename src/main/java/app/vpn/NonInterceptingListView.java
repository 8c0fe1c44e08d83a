/*
 * ListView that asks its parent not to intercept on every touch event before normal dispatch, so
 * an enclosing scroller leaves drags inside the list to the list.
 */
package app.vpn;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

import kotlin.jvm.internal.Intrinsics;

public final class NonInterceptingListView extends ListView {
   public final boolean dispatchTouchEvent(MotionEvent event) {
      Intrinsics.checkNotNullParameter(event, "event");
      this.getParent().requestDisallowInterceptTouchEvent(true);
      return super.dispatchTouchEvent(event);
   }

   public NonInterceptingListView(Context context) {
      super(context);
   }
}
