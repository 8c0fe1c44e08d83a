// Stands in for play-services-basement (com.google.android.gms.common.api.Scope).
package com.google.android.gms.common.api;

/** An OAuth 2.0 scope, compared by its URI. */
public final class Scope {
    private final String scopeUri;

    /**
     * A null or empty URI is accepted in this stub, unlike the real Scope, which rejects it; a
     * null URI then fails in equals.
     */
    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && scopeUri.equals(((Scope) o).scopeUri);
    }

    @Override
    public int hashCode() {
        return scopeUri.hashCode();
    }
}
