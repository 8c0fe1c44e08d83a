/*
 * Holds the suspended state of the service's stopVpnSuspend between resumptions. Each field keeps
 * one of that method's values across suspension points, such as the chain plan, candidate lists,
 * iterators, ports, counters and timing. Unlike the start continuation, it is bound to one service
 * instance and resumes through that instance.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import diagnostics.Diagnostics;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Ref;

public final class StopVpnContinuation2 extends ContinuationImpl {
    public ChainPlan chainPlan;
    public String profileName;
    public ConnectionProfile profile;
    public Set types;
    public List candidates;
    public ProbeResult probeResult;
    public Map dnsByProfile;
    public MihomoRuntimePaths paths;
    public LaunchResult launchResult;
    public String configText;
    public List lines;
    public Ref.ObjectRef lastErrorRef;
    public Object item;
    public Object itemResult;
    public Object context;
    public Object payload;
    public Serializable serializedValue;
    public Object source;
    public Ref.ObjectRef resultRef;
    public Serializable savedValue;
    public Iterator profileIterator;
    public List results;
    public Ref.LongRef elapsedRef;
    public List failures;
    public Throwable error;
    public Iterator candidateIterator;
    public ConnectionProfile candidate;
    public List tested;
    public Serializable outcome;
    public Ref.ObjectRef bestRef;
    public boolean running;
    public boolean deleted;
    public boolean updated;
    public boolean retried;
    public boolean fallback;
    public long startedAt;
    public long deadline;
    public int mixedPort;
    public int dnsPort;
    public int attempt;
    public int index;
    public int total;
    public int failureCount;
    public StartOptions options;
    public Object result;
    public RuntimeState runtimeState;
    public ConfigBuilder configBuilder;
    public int stateBits;
    public List profiles;
    public String subscriptionId;
    public CoreSettings coreSettings;
    public Integer selectedIndex;
    public String serverName;
    public String host;
    /**
     * Set once at construction, so every resumption calls stopVpnSuspend on this same service.
     */
    public final WhiteDnsVpnService service;

    public StopVpnContinuation2(WhiteDnsVpnService whiteDnsVpnService, ContinuationImpl continuation) {
        super(continuation);
        this.service = whiteDnsVpnService;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The result is stored and the sign bit is set before re-entry, so stopVpnSuspend, called
        // with a null first argument and this object, resumes from the saved state and sees the
        // resumed value.
        this.stateBits |= Integer.MIN_VALUE;
        Diagnostics diagnostics = WhiteDnsVpnService.diagnostics;
        return this.service.stopVpnSuspend(null, this);
    }
}
