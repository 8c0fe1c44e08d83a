/*
 * Coroutine state object for WhiteDnsVpnService.connect. Its mutable fields keep connect's locals,
 * such as indexes, timing, the mutex, the JSON store and the pending failure, alive across
 * suspension points. When the coroutine is resumed, invokeSuspend saves the incoming value and
 * sets the sign bit of suspendFlags. It then calls connect again with this continuation and null
 * for every other argument, following the usual Kotlin continuation pattern in which the function
 * reads its progress from this object.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import diagnostics.Diagnostics;

import java.io.Serializable;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.sync.Mutex;

import org.json.JSONObject;

public final class ServiceConnectContinuation extends ContinuationImpl {

    public final WhiteDnsVpnService service;

    /**
     * The retry, server, DNS, result and attempt indexes all survive suspension only because they
     * live on this object.
     */
    public int retryIndex;

    public int serverIndex;

    public int dnsIndex;

    public int resultIndex;

    public int attemptCount;

    public int attemptIndex;

    public Mutex resolver;

    public ProxyProfile prefs;

    public JSONObject store;

    public ProfileSettings repository;

    public long startTime;

    public String fingerprint;

    public Ref.ObjectRef connectState;

    public Ref.IntRef attemptCounter;

    public Object selectedItem;

    public Object localResult;

    public Serializable serverKey;

    public Serializable fallbackKey;

    public Object pingState;

    public Object pendingTarget;

    public Throwable failure;

    public Object pendingValue;

    public Ref.BooleanRef retryFlag;

    public Ref.BooleanRef progressFlag;

    public long elapsedTime;

    public boolean isRunning;

    public int stepIndex;

    public Object suspendResult;

    public int suspendFlags;

    public Ref.ObjectRef delayTestId;

    public List serverList;

    public String subscriptionId;

    public String connectionType;

    public ServiceConnectContinuation(WhiteDnsVpnService service, ContinuationImpl completion) {
        super(completion);
        this.service = service;
    }

    // Stores the resumed result and re-enters connect with this continuation.
    @Override
    public final Object invokeSuspend(Object result) {
        this.suspendResult = result;
        // Setting the sign bit marks this as a resumption, so connect can tell it apart from a
        // fresh call that brings a new continuation.
        this.suspendFlags |= Integer.MIN_VALUE;
        Diagnostics diagnostics = WhiteDnsVpnService.DIAGNOSTICS;
        return this.service.connect(null, null, null, null, null, null, this);
    }
}
