// Stands in for play-services-base (com.google.android.gms.common.api.internal.SignInCoordinator, named as the calling code names it); there is no sign-in.
package connection;

import com.google.android.gms.common.ConnectionResult;

/** Runs the sign-in for an API client and reports its result. */
public final class SignInHandler {
    public final Callbacks callbacks;

    public SignInHandler(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Hears how the sign-in ended. */
    public interface Callbacks {
        void deliver(ConnectionResult result);
    }
}
