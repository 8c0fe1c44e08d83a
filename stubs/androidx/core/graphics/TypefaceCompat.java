// Stands in for androidx.core (androidx.core.graphics.TypefaceCompat).
package androidx.core.graphics;

public final class TypefaceCompat {
    /** Builds typefaces from font provider results. */
    public static final FailedUpdateState sTypefaceCompatImpl = new FailedUpdateState();

    private TypefaceCompat() {
    }
}
