// Stands in for com.google.android.material:material (BadgeDrawable), a dot drawn as a plain Drawable.
package com.google.android.material.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A badge without a number: a filled dot in its background colour. */
public class BadgeDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence contentDescriptionNumberless;

    private BadgeDrawable() {
        paint.setColor(0xFFB3261E);
    }

    /**
     * The context is ignored here, so the badge starts with the fixed colour set in the
     * constructor, whereas Material's create styles the badge from the context's theme.
     */
    public static BadgeDrawable create(Context context) {
        return new BadgeDrawable();
    }

    public void setBackgroundColor(int color) {
        if (paint.getColor() != color) {
            paint.setColor(color);
            invalidateSelf();
        }
    }

    public int getBackgroundColor() {
        return paint.getColor();
    }

    public void setContentDescriptionNumberless(CharSequence description) {
        contentDescriptionNumberless = description;
    }

    public CharSequence getContentDescription() {
        return contentDescriptionNumberless;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 2.0f;
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
