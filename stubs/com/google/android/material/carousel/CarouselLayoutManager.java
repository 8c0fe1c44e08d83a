// Stands in for com.google.android.material:material (CarouselLayoutManager); member name c0 is the minified one the calling code uses. It lays nothing out.
package com.google.android.material.carousel;

/** Lays out carousel items along keylines; posted again when the list view's size changes. */
public class CarouselLayoutManager {
    /** Recomputes the keylines for the current size (refreshKeylineState); this stand-in has none. */
    public void c0() {
    }
}
