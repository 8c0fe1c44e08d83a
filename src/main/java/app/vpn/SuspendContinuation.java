/*
 * Carries the paused state of ConnectionRepository.refresh, which is only the resumed value and
 * the step label. invokeSuspend stores the value, marks resumption and calls refresh again on the
 * same repository with this object.
 */
package app.vpn;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import repository.ConnectionRepository;

public final class SuspendContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ConnectionRepository repository;

    public SuspendContinuation(ConnectionRepository connectionRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = connectionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.repository.refresh(this);
    }
}
