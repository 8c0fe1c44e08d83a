/*
 * Keeps the paused state of WhiteDnsVpnService.buildChain across suspensions: attempt, retry and
 * total counters, the profile config, the startup state, the chain plan and settings, and the
 * iterators that walk its lists. The service is fixed at construction. invokeSuspend records the
 * resumed value, flags resumption in label and calls buildChain again with this object, so the
 * call continues from its saved step.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class ConfigLoadContinuation extends ContinuationImpl {
    public int total;
    public int attempt;
    public ProfileConfig config;
    public StartupState state;
    public String name;
    public int hopIndex;
    public ConnectionChainRuntimePlan plan;
    public List items;
    public Collection values;
    public Iterator cursor;
    public List selected;
    public ConnectionChainSettings settings;
    public Object rawResult;
    public int label;
    public String subscriptionId;
    public Ref.ObjectRef scope;
    public final WhiteDnsVpnService service;
    public int retries;
    public Iterator iterator;

    public ConfigLoadContinuation(WhiteDnsVpnService whiteDnsVpnService, Continuation continuation) {
        super(continuation);
        this.service = whiteDnsVpnService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.rawResult = obj;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return WhiteDnsVpnService.buildChain(this.service, null, null, null, null, this);
    }
}
