// Stands in for Material Components (com.google.android.material.shape.ShapeAppearanceModel); it carries no corner data.
package com.google.android.material.shape;

public class ShapeAppearanceModel implements ShapeAppearance {
    public Builder toBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public ShapeAppearanceModel build() {
            return new ShapeAppearanceModel();
        }
    }
}
