package app.support;

import s0.d;

/**
 * Thrown when a required feature is absent; the feature is kept for inspection.
 */
public final class MissingFeatureException extends UnsupportedOperationException {
    public final d missing;

    public MissingFeatureException(d feature) {
        this.missing = feature;
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        return "Missing ".concat(String.valueOf(this.missing));
    }
}
