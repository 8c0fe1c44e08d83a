/*
 * Caps the width a LinearLayout measures to. When maxWidthPx is positive and the parent gives a
 * bounded width larger than that, the width spec is replaced by an exact spec of maxWidthPx.
 * Height is passed through unchanged.
 */
package app.vpn;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.whitedns.vpn.MainActivity;

public final class MaxWidthLinearLayout extends LinearLayout {
    public int maxWidthPx;

    public MaxWidthLinearLayout(MainActivity activity) {
        super(activity);
    }

    public final int getMaxWidthPx() {
        return this.maxWidthPx;
    }

    @Override // android.view.View
    public final void onMeasure(int i, int i2) {
        // A value of 0 or below turns the cap off.
        if (this.maxWidthPx > 0) {
            int mode = View.MeasureSpec.getMode(i);
            int size = View.MeasureSpec.getSize(i);
            // Mode 0 is UNSPECIFIED, which is left alone. 1073741824 is EXACTLY. With AT_MOST 1200
            // and a cap of 800, the layout measures at exactly 800.
            if (mode != 0 && size > this.maxWidthPx) {
                i = View.MeasureSpec.makeMeasureSpec(this.maxWidthPx, 1073741824);
            }
        }
        super.onMeasure(i, i2);
    }

    public final void setMaxWidthPx(int i) {
        this.maxWidthPx = i;
    }

    public MaxWidthLinearLayout(Context context) {
        super(context);
    }
}
