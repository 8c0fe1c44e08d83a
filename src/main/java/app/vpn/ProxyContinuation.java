/*
 * Carries the paused state of AnalyticsLookup.resolve across a suspension: a name, a refresh mode,
 * a snapshot, a helper, a long timeout value and the resumed value. invokeSuspend stores that
 * value, marks resumption in label and calls resolve again on the owner with this object.
 */
package app.vpn;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import lookup.AnalyticsLookup;

public final class ProxyContinuation extends ContinuationImpl {
    public String proxyName;
    public RefreshMode proxyConfig;
    public MihomoSubscriptionSnapshot proxyRequest;
    public VpnHelper proxyTarget;
    public long proxyTimeout;
    public Object proxyResult;
    public int label;
    public final AnalyticsLookup proxyOwner;

    public ProxyContinuation(AnalyticsLookup networkInfoHelper, ContinuationImpl continuation) {
        super(continuation);
        this.proxyOwner = networkInfoHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.proxyResult = obj;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.proxyOwner.resolve(null, null, this);
    }
}
