package app.vpn;

import coroutines.ContinuationBase;
import repository.ConnectionRepository;

/**
 * Saved state for a suspended repository refresh.
 */
public final class SuspendContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final ConnectionRepository repository;

    public SuspendContinuation(ConnectionRepository connectionRepository, ContinuationBase continuation) {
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
