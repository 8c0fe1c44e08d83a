// Stands in for Material Components (com.google.android.material.shape.ShapeAppearance).
package com.google.android.material.shape;

/** A shape appearance, plain or per state. */
public interface ShapeAppearance {
}
