// Stands in for Material Components (com.google.android.material.shape.StateListShapeAppearanceModel); it carries no per-state data.
package com.google.android.material.shape;

public class StateListShapeAppearanceModel implements ShapeAppearance {
    public Builder toBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public StateListShapeAppearanceModel build() {
            return new StateListShapeAppearanceModel();
        }
    }
}
