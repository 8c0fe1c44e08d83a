/*
 * Immutable value for one proxy entry: its name, type, server endpoint, the two ECH flags and
 * optional Amnezia noise settings. Equality compares every field, hashCode folds the same fields
 * in the same order, and toString prints them all.
 */
package app.vpn;

import util.IntHashUtils;

public final class MihomoProxy {
    public final String name;
    public final String type;
    public final String server;
    public final int port;
    public final boolean echEnabled;
    public final boolean echCapable;
    /**
     * May be null; equals, hashCode and toString all accept a null value here.
     */
    public final AmneziaNoiseSettings amneziaNoise;

    public MihomoProxy(
            String name,
            String type,
            String server,
            int port,
            boolean echEnabled,
            boolean echCapable,
            AmneziaNoiseSettings amneziaNoise) {
        this.name = name;
        this.type = type;
        this.server = server;
        this.port = port;
        this.echEnabled = echEnabled;
        this.echCapable = echCapable;
        this.amneziaNoise = amneziaNoise;
    }

    /**
     * Checks the fields in declaration order and stops at the first difference; reference fields
     * go through Intrinsics.areEqual, so two nulls count as equal.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MihomoProxy)) {
            return false;
        }
        MihomoProxy that = (MihomoProxy) other;
        String name = that.name;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.name, name)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(type, that.type)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(server, that.server)) {
            return false;
        }
        if (port != that.port) {
            return false;
        }
        if (echEnabled != that.echEnabled) {
            return false;
        }
        if (echCapable != that.echCapable) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(amneziaNoise, that.amneziaNoise)) {
            return false;
        }
        return true;
    }

    /**
     * Folds name, type, server, port and both flags with multiplier 31 through the HashUtils
     * helpers, then adds the noise hash or 0 when it is null. name must be non-null here, since
     * name.hashCode() is called on it directly.
     */
    @Override
    public final int hashCode() {
        int hash = HashUtils.hashString(HashUtils.hashString(name.hashCode() * 31, 31, type), 31, server);
        int result = HashUtils.hashBoolean(HashUtils.hashBoolean(IntHashUtils.hashInt(port, hash, 31), 31, echEnabled), 31, echCapable);
        AmneziaNoiseSettings noise = this.amneziaNoise;
        return result + (noise == null ? 0 : noise.hashCode());
    }

    /**
     * Prints every field in the form MihomoProxy(name=..., ...), with a null amneziaNoise shown as
     * "null".
     */
    @Override
    public final String toString() {
        return "MihomoProxy(name=" + name
                + ", type=" + type
                + ", server=" + server
                + ", port=" + port
                + ", echEnabled=" + echEnabled
                + ", echCapable=" + echCapable
                + ", amneziaNoise=" + amneziaNoise
                + ")";
    }
}
