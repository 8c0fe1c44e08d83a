/*
 * Keeps the state that EndpointScanner.scanCached needs between suspensions: the loop iterator,
 * the current result and the resume label. When resumed, it stores the incoming result and calls
 * scanCached again with itself, so that method can pick up where it stopped.
 */
package app.vpn;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IpIterationContinuation extends ContinuationImpl {
    public Iterator iterator;
    public CleanIpResult current;
    public Object result;
    public int label;
    public final EndpointScanner prober;

    public IpIterationContinuation(EndpointScanner endpointScanner, Continuation continuation) {
        super(continuation);
        this.prober = endpointScanner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks the call as a resumption, per the Kotlin coroutine
        // convention.
        this.label |= Integer.MIN_VALUE;
        return this.prober.scanCached(null, this);
    }
}
