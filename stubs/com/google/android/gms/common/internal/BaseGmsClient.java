// Stands in for play-services-basement (com.google.android.gms.common.internal.BaseGmsClient).
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Set;

/** A client of a Play services API. This stand-in holds its settings and never connects. */
public abstract class BaseGmsClient {
    protected final Context context;
    protected final Looper looper;
    protected final GmsClientSupervisor supervisor;
    protected final GoogleApiAvailabilityLight availability;
    protected final int serviceId;
    protected final BaseConnectionCallbacks connectionCallbacks;
    protected final BaseOnConnectionFailedListener connectionFailedListener;
    protected final String realClientName;

    /**
     * Each argument is stored as given, null included; Play services rejects a null context,
     * looper, supervisor or availability here with a NullPointerException.
     */
    protected BaseGmsClient(Context context, Looper looper, GmsClientSupervisor supervisor,
            GoogleApiAvailabilityLight availability, int serviceId, BaseConnectionCallbacks connectionCallbacks,
            BaseOnConnectionFailedListener connectionFailedListener, String realClientName) {
        this.context = context;
        this.looper = looper;
        this.supervisor = supervisor;
        this.availability = availability;
        this.serviceId = serviceId;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
        this.realClientName = realClientName;
    }

    public Account getAccount() {
        return null;
    }

    protected Set<Scope> getScopes() {
        return Collections.emptySet();
    }

    public interface BaseConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface BaseOnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public interface ConnectionProgressReportCallbacks {
    }

    public interface SignOutCallbacks {
    }
}
