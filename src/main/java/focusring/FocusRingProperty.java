/*
 * Exposes the focus ring drawable's y field as an animatable float property, and each set stores
 * the value and invalidates the drawable so it redraws.
 */
package focusring;

import android.util.FloatProperty;

import com.google.android.material.focus.FocusRingDrawable;

public final class FocusRingProperty extends FloatProperty {
    public FocusRingProperty(String name) {
        super(name);
    }

    @Override
    public final Object get(Object object) {
        return ((FocusRingDrawable) object).y;
    }

    @Override
    public final void setValue(Object object, float value) {
        FocusRingDrawable drawable = (FocusRingDrawable) object;
        drawable.y = value;
        drawable.invalidateSelf();
    }
}
