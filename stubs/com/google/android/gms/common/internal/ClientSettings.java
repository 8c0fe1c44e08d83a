// Stands in for play-services-base (com.google.android.gms.common.internal.ClientSettings).
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

/** What a client asks for: its scopes and the package it acts for. */
public final class ClientSettings {
    private final Set<Scope> allRequestedScopes;
    private final String realClientPackageName;

    public ClientSettings(Set<Scope> allRequestedScopes, String realClientPackageName) {
        this.allRequestedScopes = allRequestedScopes;
        this.realClientPackageName = realClientPackageName;
    }

    public Set<Scope> getAllRequestedScopes() {
        return allRequestedScopes;
    }

    public String getRealClientPackageName() {
        return realClientPackageName;
    }
}
