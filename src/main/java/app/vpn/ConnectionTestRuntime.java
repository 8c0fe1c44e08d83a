/*
 * Groups what a connection test runs against: a controller, its profiles, a subscription id and
 * whether the core is temporary. It also carries a mutable user count and restart flag that
 * callers update.
 */
package app.vpn;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectionTestRuntime {
    public final ProxyController controller;
    public final List<ConnectionProfile> profiles;
    public final boolean temporaryCore;
    public final String subscriptionId;
    /**
     * Starts at zero. getActiveCount and setActiveCount read and write this same field.
     */
    public int users = 0;
    /** Set when the core must be restarted once the last test using this runtime ends. */
    public boolean restartRequested;

    /** The tests still using this runtime (the same count as users). */
    public final int getActiveCount() {
        return users;
    }

    public final void setActiveCount(int count) {
        users = count;
    }

    public final boolean getRestartRequested() {
        return restartRequested;
    }

    public ConnectionTestRuntime(String str, ProxyController proxyController, List list, boolean z4) {
        this.subscriptionId = str;
        this.controller = proxyController;
        this.profiles = list;
        this.temporaryCore = z4;
    }

    /**
     * Equality and hashing cover users but not restartRequested, so both results change whenever
     * setActiveCount changes the count.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectionTestRuntime)) {
            return false;
        }
        ConnectionTestRuntime connectionTestRuntime = (ConnectionTestRuntime) obj;
        return Intrinsics.areEqual(this.subscriptionId, connectionTestRuntime.subscriptionId) && Intrinsics.areEqual(this.controller, connectionTestRuntime.controller) && Intrinsics.areEqual(this.profiles, connectionTestRuntime.profiles) && this.temporaryCore == connectionTestRuntime.temporaryCore && this.users == connectionTestRuntime.users;
    }

    public final int hashCode() {
        // Fields are combined with the multiplier 31. 1231 and 1237 are the values
        // Boolean.hashCode gives for true and false.
        int hashCode = (this.profiles.hashCode() + ((this.controller.hashCode() + (this.subscriptionId.hashCode() * 31)) * 31)) * 31;
        return Integer.hashCode(this.users) + ((hashCode + (this.temporaryCore ? 1231 : 1237)) * 31);
    }

    public final String toString() {
        return "ConnectionTestRuntime(subscriptionId=" + this.subscriptionId + ", controller=" + this.controller + ", profiles=" + this.profiles + ", temporaryCore=" + this.temporaryCore + ", users=" + this.users + ")";
    }
}
