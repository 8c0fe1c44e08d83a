package com.whitedns.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Android host's part that Robolectric leaves out, for the tests and the start command: the
 * VPN device (a pipe) and the running of the services that the app starts.
 */
public final class Host {
    private Host() {
    }

    /** The host's VPN device: establish() hands back one end of a pipe. */
    @Implements(VpnService.Builder.class)
    public static class ShadowVpnBuilder {
        /**
         * Keeps the write end of each pipe referenced while the service reads the other end.
         */
        static final List<ParcelFileDescriptor> opened = new ArrayList<>();
        static final List<String> config = new ArrayList<>();

        @RealObject
        private VpnService.Builder builder;

        @Implementation
        protected VpnService.Builder addAddress(String address, int prefixLength) {
            config.add("address " + address + "/" + prefixLength);
            return builder;
        }

        @Implementation
        protected VpnService.Builder addRoute(String address, int prefixLength) {
            config.add("route " + address + "/" + prefixLength);
            return builder;
        }

        @Implementation
        protected VpnService.Builder addDnsServer(String address) {
            config.add("dns " + address);
            return builder;
        }

        @Implementation
        protected ParcelFileDescriptor establish() throws IOException {
            // The service gets pipe[0], and pipe[1] goes to opened.
            ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
            opened.add(pipe[1]);
            return pipe[0];
        }
    }

    /**
     * The host JVM keeps a descriptor's number private; the device's number stands in for it
     * (the stand-in core only holds it).
     */
    @Implements(ParcelFileDescriptor.class)
    public static class ShadowTunDescriptor extends ShadowParcelFileDescriptor {
        @Implementation
        protected int getFd() {
            // Gives a fixed number per object from 100 to 4195: the low 12 bits of the identity
            // hash plus 100. For example, a hash of 0x12345 gives 100 + 0x345 = 937.
            return 100 + (System.identityHashCode(this) & 0xfff);
        }
    }

    private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private static int startId;

    /**
     * Plays the host for the services the app started (startService, startForegroundService):
     * destroys those that stopped themselves, creates a service on its first intent and hands
     * each queued intent to its onStartCommand. True when an intent was handed on.
     */
    static boolean runStartedServices() throws ClassNotFoundException {
        // The && calls destroy only on services that stopped themselves, and those entries are
        // then removed.
        running.values().removeIf(service -> shadowOf(service.get()).isStoppedBySelf() && service.destroy() != null);
        boolean handed = false;
        // Drains the queue of started services. handed becomes true once any intent has been
        // passed on.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; handed = true) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = running.get(name);
            // The first intent creates the service. Later intents reuse the same instance, as with
            // a service that is already running.
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                running.put(name, service);
            } else {
                service.withIntent(intent);
            }
            // Start ids rise across all services, beginning at 1.
            service.startCommand(0, ++startId);
        }
        return handed;
    }
}
