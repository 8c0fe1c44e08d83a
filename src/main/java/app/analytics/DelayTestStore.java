/*
 * Callable that does one of two things, depending on which constructor built it. Built from a
 * ClientHolder, call wraps that holder's connector in a new S4 and returns it. Built from a
 * ClientInterface, call makes sure the client's component is started and checks that it is on the
 * scheduler's thread. It then throws IllegalStateException, so that form never returns a value.
 */
package app.analytics;

import com.google.android.gms.measurement.internal.ClientHolder;
import com.google.android.gms.measurement.internal.ClientInterface;
import com.google.android.gms.measurement.internal.EventParcel;
import com.google.android.gms.measurement.internal.MeasurementComponent;
import com.google.android.gms.measurement.internal.WorkerScheduler;

import com.google.android.gms.internal.measurement.S4;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class DelayTestStore implements Callable {
    /**
     * 0 for the holder form and 1 for the client form; call treats any nonzero value as the client
     * form.
     */
    public final int kind;
    /**
     * Holds the holder or the client, cast back in call according to kind.
     */
    public final Object target;

    public DelayTestStore(ClientHolder handle) {
        kind = 0;
        target = handle;
    }

    public DelayTestStore(ClientInterface client, EventParcel event, String name) {
        kind = 1;
        Objects.requireNonNull(client);
        target = client;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                return new S4(((ClientHolder) target).connector);
            }
            default: {
                ClientInterface client = (ClientInterface) target;
                client.component.ensureStarted();
                WorkerScheduler scheduler = client.component.scheduler;
                MeasurementComponent.requireInitialized(scheduler);
                scheduler.checkOnThread();
                // Reached only after the start and thread checks have passed.
                throw new IllegalStateException("Unexpected call on client side");
            }
        }
    }
}
