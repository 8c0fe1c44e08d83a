/*
 * Unsupported-operation error naming a missing Play services Feature; its message is "Missing "
 * plus the feature's string form, or "Missing null" when the feature is null.
 */
package app.support;

import com.google.android.gms.common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
    public final Feature missing;

    public MissingFeatureException(Feature feature) {
        this.missing = feature;
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        return "Missing ".concat(String.valueOf(this.missing));
    }
}
