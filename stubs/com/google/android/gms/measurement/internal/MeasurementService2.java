// Stands in for play-services-measurement-impl (an obfuscated internal class, named as the calling code names it); nothing is collected or sent.
package com.google.android.gms.measurement.internal;

import android.os.RemoteException;

import java.util.List;

/** The remote measurement service. */
public interface MeasurementService2 {
    void setDmaConsent(PendingEvents app) throws RemoteException;

    void setStorageConsent(PendingEvents app) throws RemoteException;

    void logEvent(EventParcel event, PendingEvents app) throws RemoteException;

    void setUserAttribute(UserAttribute attribute, PendingEvents app) throws RemoteException;

    void setConditionalUserProperty(ConditionalPropertyParcel property, PendingEvents app) throws RemoteException;

    List getUserProperties(String origin, String prefix, boolean includeInternal, PendingEvents app) throws RemoteException;

    List getUserPropertiesForApp(String appId, String origin, String prefix, boolean includeInternal) throws RemoteException;
}
