/*
 * Builds a single-line settings row entirely in code. The row is a horizontal LinearLayout holding
 * a fixed-width uppercase title, a value that fills the remaining width, and a trailing hint
 * label. Text colours come from a dark or light palette chosen from the current night-mode bits,
 * and the background is a rounded white shape wrapped in a ripple. Callers fill the row through
 * setTitleAndValue or setValue and make it tappable with setOnRowClickListener. setEnabled dims
 * the row and switches its three children together.
 */
package app.vpn;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.whitedns.vpn.MainActivity;
import com.whitedns.vpn.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

public final class SettingsRowView extends LinearLayout {
    public final TextView titleView;
    public final TextView valueView;
    public final TextView hintView;

    public SettingsRowView(MainActivity context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        // uiMode & 48 isolates the night-mode bits. Only the value 32, night mode on, picks the
        // dark palette; "not night" and "undefined" both fall back to the light palette.
        Palette themePalette = (context.getResources().getConfiguration().uiMode & 48) == 32 ? TextUtils2.darkPalette : TextUtils2.lightPalette;
        TextView textView = new TextView(context);
        textView.setTextSize(12.0f);
        textView.setTypeface(UiHelpers.primaryTypeface());
        textView.setTextColor(themePalette.labelColor);
        textView.setIncludeFontPadding(false);
        textView.setSingleLine(true);
        TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
        textView.setEllipsize(truncateAt);
        // 8388611 is Gravity.START and text alignment 5 is VIEW_START, so the title hugs the start
        // edge in both left-to-right and right-to-left layouts.
        textView.setGravity(8388611);
        textView.setTextAlignment(5);
        this.titleView = textView;
        TextView textView2 = new TextView(context);
        textView2.setTextSize(14.0f);
        textView2.setTypeface(UiHelpers.secondaryTypeface());
        textView2.setTextColor(themePalette.valueColor);
        textView2.setIncludeFontPadding(false);
        textView2.setSingleLine(true);
        textView2.setEllipsize(truncateAt);
        // 8388613 is Gravity.END, alignment 6 is VIEW_END and text direction 1 is FIRST_STRONG, so
        // the value sits at the end edge and picks its direction from its own first strong
        // character.
        textView2.setGravity(8388613);
        textView2.setTextAlignment(6);
        textView2.setTextDirection(1);
        this.valueView = textView2;
        TextView textView3 = new TextView(context);
        textView3.setText(context.getString(R.string.activity_title_ip_dns_cidr));
        textView3.setTextSize(16.0f);
        // Layout direction 0 and text direction 3 both force left-to-right for the hint, whatever
        // the row's locale.
        textView3.setLayoutDirection(0);
        textView3.setTextDirection(3);
        textView3.setTypeface(UiHelpers.primaryTypeface());
        textView3.setTextColor(-9339272);
        textView3.setIncludeFontPadding(false);
        textView3.setSingleLine(true);
        textView3.setGravity(17);
        this.hintView = textView3;
        setOrientation(0);
        // Layout direction 3 follows the locale, and gravity 16 centres the children vertically.
        setLayoutDirection(3);
        setGravity(16);
        setMinimumHeight(dp(48));
        setPadding(dp(16), dp(12), dp(16), dp(12));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(dp(22));
        gradientDrawable.setColor(-1);
        // Keeps the palette's RGB and forces the alpha byte to 0x20, about 12.5% opacity; for
        // example 0xFF3366CC becomes 0x203366CC. The white shape doubles as the ripple's content,
        // so the ripple shows over it.
        setBackground(new RippleDrawable(ColorStateList.valueOf((themePalette.rippleColor & 16777215) | 536870912), null, gradientDrawable));
        // -2 is WRAP_CONTENT; the title gets a fixed 104 dp width so titles line up across rows.
        addView(this.titleView, new LinearLayout.LayoutParams(dp(104), -2));
        // Zero width with weight 1 makes the value take whatever space the title and hint leave.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        layoutParams.setMarginStart(dp(12));
        layoutParams.setMarginEnd(dp(8));
        addView(this.valueView, layoutParams);
        addView(this.hintView, new LinearLayout.LayoutParams(-2, -2));
    }

    /**
     * Truncates rather than rounds: at density 2.75, dp(22) is 60.5 and becomes 60.
     */
    public final int dp(int i) {
        return (int) (i * getResources().getDisplayMetrics().density);
    }

    public final void setTitleAndValue(String title, String str) {
        // Locale.ROOT keeps the uppercase conversion the same on every device locale; for example,
        // a Turkish locale would otherwise turn i into a dotted capital I.
        this.titleView.setText(title.toUpperCase(Locale.ROOT));
        setValue(str);
    }

    @Override // android.view.View
    public void setEnabled(boolean z) {
        super.setEnabled(z);
        setAlpha(z ? 1.0f : 0.45f);
        // Re-enabling makes the row clickable only when a click listener is attached, which
        // matches the rule in setOnRowClickListener.
        setClickable(z && hasOnClickListeners());
        this.titleView.setEnabled(z);
        this.valueView.setEnabled(z);
        this.hintView.setEnabled(z);
    }

    /**
     * Passing null removes the listener and also makes the row neither clickable nor focusable.
     */
    public final void setOnRowClickListener(View.OnClickListener onClickListener) {
        setClickable(onClickListener != null);
        setFocusable(onClickListener != null);
        setOnClickListener(onClickListener);
    }

    public final void setValue(CharSequence value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.valueView.setText(value);
    }
}
