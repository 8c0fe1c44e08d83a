/*
 * Resolves a profile source to its content text. An inline source returns its content immediately.
 * A remote HTTPS source is downloaded through withContext on the IO dispatcher, which suspends the
 * caller until the download finishes.
 */
package app.vpn;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class SetupStepFunction extends FunctionReferenceImpl implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ProfileSource connectionProfileSource = (ProfileSource) obj;
        Continuation continuation = (Continuation) obj2;
        if (connectionProfileSource instanceof InlineSource) {
            return ((InlineSource) connectionProfileSource).content;
        }
        if (!(connectionProfileSource instanceof RemoteHttpsSource)) {
            // Any other ProfileSource subtype is rejected with NoWhenBranchMatchedException.
            throw new NoWhenBranchMatchedException();
        }
        String str = ((RemoteHttpsSource) connectionProfileSource).url;
        CoroutineDispatcher scheduler = Dispatchers.getDefault();
        // Remote sources are fetched on the IO dispatcher.
        return BuildersKt.withContext(Dispatchers.getIO(), new RemoteSourceDownload(str), continuation);
    }

    public SetupStepFunction(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
