/*
 * Holds the shareable configuration for focus ring drawables, and each newDrawable call builds a
 * FocusRingDrawable around this same state. Numeric fields start at Integer.MIN_VALUE or NaN and
 * keep those values until assigned. The copy constructor copies every field from another state.
 * The delegate is shared by reference, while the shape models, bounds and state set get their own
 * instances.
 */
package focusring;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.material.focus.FocusRingDrawable;

import java.util.Arrays;

import com.google.android.material.shape.ShapeAppearance;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.StateListShapeAppearanceModel;

public final class FocusRingState extends Drawable.ConstantState {
    public int changingFlags = 0;
    public Drawable.ConstantState delegate;
    public boolean mutated = false;
    public int minWidth = Integer.MIN_VALUE;
    public boolean autoSize = false;
    public int maxWidth = Integer.MIN_VALUE;
    public int minHeight = Integer.MIN_VALUE;
    public int maxHeight = Integer.MIN_VALUE;
    public int paddingLeft = Integer.MIN_VALUE;
    public float strokeWidth = Float.NaN;
    public int strokeAlpha = Integer.MIN_VALUE;
    public float glowWidth = Float.NaN;
    public int glowAlpha = Integer.MIN_VALUE;
    public float insetWidth = Float.NaN;
    public int insetHeight = Integer.MIN_VALUE;
    public float cornerRadius = Float.NaN;
    public int cornerAlpha = Integer.MIN_VALUE;
    public float rotation = Float.NaN;
    public int gravity = Integer.MIN_VALUE;
    public ShapeAppearance shapeAppearance = null;
    public int outerWidth = Integer.MIN_VALUE;
    public int outerHeight = Integer.MIN_VALUE;
    public Rect bounds = null;
    public int[] stateSet = FocusRingDrawable.E;

    @Override
    public final Drawable newDrawable() {
        return new FocusRingDrawable(this, null, null);
    }

    @Override
    public final Drawable newDrawable(Resources res) {
        return new FocusRingDrawable(this, res, null);
    }

    @Override
    public final int getChangingConfigurations() {
        Drawable.ConstantState state = this.delegate;
        // Merges the delegate's flags with this state's own. For example, a delegate reporting 0x4
        // and changingFlags of 0x1 give 0x5. With no delegate, only changingFlags counts.
        return (state != null ? state.getChangingConfigurations() : 0) | this.changingFlags;
    }

    public FocusRingState(FocusRingState other) {
        // A null source leaves every field at its declared default, including stateSet as
        // FocusRingDrawable.E.
        if (other == null) {
            return;
        }
        // Copies the reference, so both states point at the same delegate ConstantState.
        this.delegate = other.delegate;
        this.changingFlags = other.changingFlags;
        this.mutated = other.mutated;
        this.minWidth = other.minWidth;
        this.autoSize = other.autoSize;
        this.maxWidth = other.maxWidth;
        this.minHeight = other.minHeight;
        this.maxHeight = other.maxHeight;
        this.paddingLeft = other.paddingLeft;
        this.strokeWidth = other.strokeWidth;
        this.strokeAlpha = other.strokeAlpha;
        this.glowWidth = other.glowWidth;
        this.glowAlpha = other.glowAlpha;
        this.insetWidth = other.insetWidth;
        this.insetHeight = other.insetHeight;
        this.cornerRadius = other.cornerRadius;
        this.cornerAlpha = other.cornerAlpha;
        this.rotation = other.rotation;
        this.gravity = other.gravity;
        this.outerWidth = other.outerWidth;
        this.outerHeight = other.outerHeight;
        // Both Material shape model types are rebuilt through their builders, so the copy gets its
        // own model instance. Any other ShapeAppearance, or null, is assigned by reference.
        ShapeAppearance shape = other.shapeAppearance;
        if (shape instanceof ShapeAppearanceModel) {
            this.shapeAppearance = ((ShapeAppearanceModel) shape).toBuilder().build();
        } else if (shape instanceof StateListShapeAppearanceModel) {
            this.shapeAppearance = ((StateListShapeAppearanceModel) shape).toBuilder().build();
        } else {
            this.shapeAppearance = shape;
        }
        // Bounds stays null when the source has none. Otherwise it gets its own Rect, so later
        // changes to one state's bounds do not reach the other.
        if (other.bounds != null) {
            this.bounds = new Rect(other.bounds);
        }
        // The copied array keeps changes to one state's set out of the other. The copy needs a
        // non-null stateSet in the source.
        this.stateSet = Arrays.copyOf(other.stateSet, other.stateSet.length);
    }
}
