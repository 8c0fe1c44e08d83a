/*
 * ConnectivityManager callback that reacts to availability, capability, link-property and loss
 * events for any network in the same way. It passes no details from these events to the monitor,
 * so NetworkMonitor must re-read network state itself in onNetworkChanged.
 */
package app.vpn;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import kotlin.jvm.internal.Intrinsics;

// Notifies the monitor of every change to a network
public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    /**
     * The monitor notified on every event.
     */
    public final NetworkMonitor owner;

    public NetworkChangeCallback(NetworkMonitor owner) {
        this.owner = owner;
    }

    @Override
    public final void onAvailable(Network network) {
        // Kotlin null checks throw if the platform ever passes null, before the monitor is called.
        Intrinsics.checkNotNullParameter(network, "network");
        owner.onNetworkChanged();
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        Intrinsics.checkNotNullParameter(network, "network");
        Intrinsics.checkNotNullParameter(capabilities, "networkCapabilities");
        owner.onNetworkChanged();
    }

    @Override
    public final void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        Intrinsics.checkNotNullParameter(network, "network");
        Intrinsics.checkNotNullParameter(linkProperties, "linkProperties");
        owner.onNetworkChanged();
    }

    @Override
    public final void onLost(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        owner.onNetworkChanged();
    }
}
