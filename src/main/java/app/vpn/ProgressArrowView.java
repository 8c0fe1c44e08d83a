/*
 * Custom view that draws a small up or down arrow. While animating, its stroke colour pulses
 * between the palette's icon colour and its accent. The palette is chosen once at construction
 * from the night-mode bits, and the view measures to a fixed square. The animating flag holds the
 * intended state: setAnimating starts or stops the animator, detaching always stops it, and
 * reattaching restarts it while the flag is still set. onDraw rebuilds the path on every frame
 * from the current size and colour.
 */
package app.vpn;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.whitedns.vpn.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final
class ProgressArrowView extends View
{
    public final
    Palette palette;

    /**
     * Direction is fixed at construction; true draws the head at the bottom.
     */
    public final
    boolean pointsDown;

    /**
     * Not cleared on detach, so the pulse resumes after the view is reattached.
     */
    public
    boolean animating;

    public final
    Paint paint;

    /**
     * Current stroke colour: written by the animator on each frame and reset to the icon colour by
     * stopAnimation.
     */
    public
    int color;

    public final
    Path path;

    public final
    ArgbEvaluator argbEvaluator;

    /**
     * Non-null only while a pulse is running.
     */
    public
    ValueAnimator animator;

    /**
     * Side length in pixels, 13dp; onMeasure truncates it to an int.
     */
    public final
    float size;

    public
    ProgressArrowView(MainActivity mainActivity, boolean pointsDown)
    {
        super(mainActivity);
        this.pointsDown = pointsDown;
        Palette dynamicColors = (mainActivity.getResources().getConfiguration().uiMode & 48) == 32 ? TextUtils2.darkPalette : TextUtils2.lightPalette;
        this.palette = dynamicColors;
        // Flag 1 is ANTI_ALIAS_FLAG; round caps and joins soften the arrow's ends and tip.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint = paint;
        this.path = new Path();
        this.color = dynamicColors.iconColor;
        this.argbEvaluator = new ArgbEvaluator();
        this.size = 13.0f * getResources().getDisplayMetrics().density;
        // Layer type 2 is LAYER_TYPE_HARDWARE, which keeps the view in its own hardware layer for
        // the repeated redraws.
        setLayerType(2, null);
    }

    public final
    void startAnimation()
    {
        // Cancels any running animator first, so two animators never write the colour at the same
        // time.
        stopAnimation();
        // Runs 0 to 1 to 0 over 1.5 s and repeats forever. For example, at 0.75 s the value is 1
        // and the stroke is fully accent, and at 1.5 s it is back to the icon colour.
        ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(0.0f, 1.0f, 0.0f);
        valueAnimatorOfFloat.setDuration(1500L);
        valueAnimatorOfFloat.setRepeatCount(-1);
        valueAnimatorOfFloat.setInterpolator(new LinearInterpolator());
        // Each frame blends the icon colour towards the accent by the animated value and redraws.
        valueAnimatorOfFloat.addUpdateListener(animation -> {
            this.color = (Integer) this.argbEvaluator.evaluate((Float) animation.getAnimatedValue(), this.palette.iconColor, this.palette.accent);
            invalidate();
        });
        valueAnimatorOfFloat.start();
        this.animator = valueAnimatorOfFloat;
    }

    public final
    void stopAnimation()
    {
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null)
        {
            valueAnimator.cancel();
        }
        this.animator = null;
        // Resets the colour so a stopped arrow is drawn in the plain icon colour, not in whatever
        // blend the last frame left.
        this.color = this.palette.iconColor;
        invalidate();
    }

    @Override // android.view.View
    public final
    void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (this.animating)
        {
            startAnimation();
        }
    }

    @Override // android.view.View
    public final
    void onDetachedFromWindow()
    {
        // Stops the animator before the view leaves the window, so no frames run while detached;
        // the animating flag is left as it was.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override // android.view.View
    public final
    void onDraw(Canvas canvas)
    {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        float width = getWidth();
        float height = getHeight();
        float f2 = width / 2.0f;
        // Inset of 2dp keeps the round caps inside the view bounds.
        float f3 = 2.0f * getResources().getDisplayMetrics().density;
        Paint paint = this.paint;
        paint.setColor(this.color);
        Path path = this.path;
        path.reset();
        if (this.pointsDown)
        {
            // Draws the shaft down the centre and the two head arms back up from the tip. For
            // example, at 26 px square with density 2, the inset is 4 px, the tip is at y=22 and
            // each arm spans 9.1 px.
            float f4 = height - f3;
            float f5 = 0.35f * width;
            path.moveTo(f2, f3);
            path.lineTo(f2, f4);
            float f6 = f4 - f5;
            path.moveTo(f2 - f5, f6);
            path.lineTo(f2, f4);
            path.lineTo(f2 + f5, f6);
        }
        else
        {
            // Mirror of the downward case, with the tip at the top inset.
            float f7 = 0.35f * width;
            path.moveTo(f2, height - f3);
            path.lineTo(f2, f3);
            float f8 = f3 + f7;
            path.moveTo(f2 - f7, f8);
            path.lineTo(f2, f3);
            path.lineTo(f2 + f7, f8);
        }
        canvas.drawPath(path, paint);
    }

    @Override // android.view.View
    public final
    void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Ignores the parent's measure specs and always reports the fixed square size.
        int sizePx = (int) this.size;
        setMeasuredDimension(sizePx, sizePx);
    }

    public final
    void setAnimating(boolean animating)
    {
        // No-op when the value is unchanged, so repeated calls do not restart the pulse from its
        // start.
        if (this.animating == animating)
        {
            return;
        }
        this.animating = animating;
        if (animating)
        {
            startAnimation();
        }
        else
        {
            stopAnimation();
        }
    }
}
