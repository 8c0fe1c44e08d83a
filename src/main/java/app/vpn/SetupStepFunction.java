package app.vpn;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlinx.coroutines.BuildersKt;

/**
 * Resolves a profile source into its content: inline sources return their text directly, remote
 * ones are downloaded.
 */
public final class SetupStepFunction extends FunctionReferenceImpl implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ConnectionProfileSource connectionProfileSource = (ConnectionProfileSource) obj;
        Continuation continuation = (Continuation) obj2;
        if (connectionProfileSource instanceof InlineProfileSource) {
            return ((InlineProfileSource) connectionProfileSource).content;
        }
        if (!(connectionProfileSource instanceof RemoteProfileSource)) {
            // Any other source type is rejected with an exception.
            throw new D1.o_2(7);
        }
        String str = ((RemoteProfileSource) connectionProfileSource).url;
        Y2.e scheduler = R2.E_2.a;
        // Remote sources are fetched on the IO dispatcher.
        return BuildersKt.withContext(Y2.d.q, new P2.l_2(1, str), continuation);
    }

    public SetupStepFunction(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
