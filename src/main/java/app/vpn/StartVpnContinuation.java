/*
 * Stores the paused state of WhiteDnsVpnService.fetchCleanIps between suspensions. It keeps the
 * subscription and profile, the candidate and entry lists with an iterator over them, the current
 * tag, host and config, the last clean-IP result and errors, and the index, retry and attempt
 * counters. invokeSuspend saves the resumed value, flags resumption in label and calls
 * fetchCleanIps on the service again with this object, passing null for its other nine arguments.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import diagnostics.Diagnostics;

public final class StartVpnContinuation extends ContinuationImpl {
    public String subscriptionId;
    public String profileName;
    public List entries;
    public Iterator iterator;
    public String tag;
    public String rawConfig;
    public ProfileConfig config;
    public StartupState state;
    public Throwable error;
    public String host;
    public CleanIpResult result;
    public Throwable lastError;
    public int index;
    public int retries;
    public int attempt;
    public Object rawResult;
    public int label;
    public MihomoSubscriptionSnapshot snapshot;
    public final WhiteDnsVpnService service;
    public List candidates;

    public StartVpnContinuation(WhiteDnsVpnService whiteDnsVpnService, ContinuationImpl continuation) {
        super(continuation);
        this.service = whiteDnsVpnService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.rawResult = obj;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        Diagnostics diagnostics = WhiteDnsVpnService.diagnostics;
        return this.service.fetchCleanIps(null, null, null, null, null, null, null, null, null, this);
    }
}
