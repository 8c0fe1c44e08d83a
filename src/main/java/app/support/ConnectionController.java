/*
 * Contract for a connection client: activity, readiness and enabled checks, reset and disconnect,
 * the Play services features it supports, its tag, key set and count, and methods that take
 * progress, sign-out and account-access callbacks.
 */
package app.support;

import java.util.Set;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;

public interface ConnectionController {
    boolean isActive();
    Feature[] getSupportedFeatures();
    boolean isReady();
    void reset();
    String getTag();
    Set getKeys();
    void attach(BaseGmsClient.ConnectionProgressReportCallbacks repository);
    void disconnect();
    void select(String key);
    void handle(BaseGmsClient.SignOutCallbacks request);
    boolean isEnabled();
    void apply(IAccountAccessor options, Set keys);
    int getCount();
}
