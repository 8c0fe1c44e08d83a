// Stands in for Material Components (com.google.android.material.focus.FocusRingDrawable); member names y and E are the minified ones the calling code uses.
package com.google.android.material.focus;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import focusring.FocusRingState;

/** Draws a focus ring around its bounds; this stand-in keeps the state and draws nothing. */
public class FocusRingDrawable extends Drawable {
    /** The state set a new FocusRingState starts with. */
    public static final int[] E = new int[0];

    /** Animated focus interpolation, 0 to 1. */
    public float y;

    public final FocusRingState state;

    public FocusRingDrawable(FocusRingState state, Resources res, Resources.Theme theme) {
        this.state = new FocusRingState(state);
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }
}
