/*
 * Holds one proxy endpoint's connection details as an immutable value: a tag, a protocol type, the
 * server host and port, a transport, a validation host, a fingerprint, an optional raw outbound
 * JSON string, two ECH flags and optional noise settings. The full constructor rejects null for
 * six of the string fields, while outboundJson and the noise settings may be null. A shorter
 * constructor derives some of these values from a bit mask, sets both ECH flags to false and sets
 * the noise settings to null. equals, hashCode and toString cover all eleven fields, so two
 * profiles are equal only when every field matches.
 */
package app.vpn;

import util.IntHashUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ConnectionProfile {
    public final String tag;
    public final String type;
    public final String server;
    public final int port;
    public final String transport;
    public final String validationHost;
    public final String fingerprint;
    /**
     * May be null; equals compares it null-safely and hashCode adds 0 for it when it is null.
     */
    public final String outboundJson;
    public final boolean echEnabled;
    public final boolean echCapable;
    public final AmneziaNoiseSettings amneziaNoise;

    /**
     * The null checks all run before any field is assigned, so a null tag, type, server,
     * transport, validationHost or fingerprint throws a NullPointerException that names the
     * parameter.
     */
    public ConnectionProfile(String tag, String type, String server, int port, String transport, String validationHost,
            String fingerprint, String outboundJson, boolean echEnabled, boolean echCapable,
            AmneziaNoiseSettings amneziaNoise) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(server, "server");
        Intrinsics.checkNotNullParameter(transport, "transport");
        Intrinsics.checkNotNullParameter(validationHost, "validationHost");
        Intrinsics.checkNotNullParameter(fingerprint, "fingerprint");
        this.tag = tag;
        this.type = type;
        this.server = server;
        this.port = port;
        this.transport = transport;
        this.validationHost = validationHost;
        this.fingerprint = fingerprint;
        this.outboundJson = outboundJson;
        this.echEnabled = echEnabled;
        this.echCapable = echCapable;
        this.amneziaNoise = amneziaNoise;
    }

    // bit 0x40 of defaults derives the fingerprint, bit 0x80 drops the outbound JSON
    public ConnectionProfile(String tag, String type, String server, int port, String transport, String validationHost,
            String fingerprint, String outboundJson, int defaults) {
        // Example: defaults 0xC0 sets both bits, so the passed fingerprint is ignored, the value
        // from vpnFingerprint is used instead, and outboundJson becomes null. Defaults 0 keeps
        // both passed values. No other bit affects the result here.
        this(tag, type, server, port, transport, validationHost,
                (defaults & 0x40) != 0 ? UiHelpers.vpnFingerprint(type, server, port, validationHost, null) : fingerprint,
                (defaults & 0x80) != 0 ? null : outboundJson, false, false, null);
    }

    public final String getFingerprint() {
        return fingerprint;
    }

    public final String getTag() {
        return tag;
    }

    public final boolean isIpv6Server() {
        return StringsKt.contains(StringsKt.removeSuffix(StringsKt.removePrefix(StringsKt.trim((CharSequence) server).toString(), "["), "]"), ":", false);
    }

    @Override
    public final boolean equals(Object o) {
        // Compares fields in declaration order and returns false at the first difference. Strings
        // and the noise settings go through null-safe Intrinsics.areEqual, and the port and flags
        // use ==.
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConnectionProfile)) {
            return false;
        }
        ConnectionProfile other = (ConnectionProfile) o;
        String otherTag = other.tag;
        if (!Intrinsics.areEqual(this.tag, otherTag)) {
            return false;
        }
        if (!Intrinsics.areEqual(type, other.type)) {
            return false;
        }
        if (!Intrinsics.areEqual(server, other.server)) {
            return false;
        }
        if (port != other.port) {
            return false;
        }
        if (!Intrinsics.areEqual(transport, other.transport)) {
            return false;
        }
        if (!Intrinsics.areEqual(validationHost, other.validationHost)) {
            return false;
        }
        if (!Intrinsics.areEqual(fingerprint, other.fingerprint)) {
            return false;
        }
        if (!Intrinsics.areEqual(outboundJson, other.outboundJson)) {
            return false;
        }
        if (echEnabled != other.echEnabled) {
            return false;
        }
        if (echCapable != other.echCapable) {
            return false;
        }
        if (!Intrinsics.areEqual(amneziaNoise, other.amneziaNoise)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds in the same fields that equals compares, in the same order, with factor 31, so
        // equal profiles give equal hashes. The nullable outboundJson and noise settings add 0
        // when they are null.
        int hash = HashUtils.hashString(HashUtils.hashString(this.tag.hashCode() * 31, 31, type), 31, server);
        int hash1 = HashUtils.hashString(HashUtils.hashString(
                HashUtils.hashString(IntHashUtils.hashInt(port, hash, 31), 31, transport), 31, validationHost),
                31, fingerprint);
        String outboundJson = this.outboundJson;
        int hash2 = HashUtils.hashBoolean(HashUtils.hashBoolean(
                (hash1 + (outboundJson == null ? 0 : outboundJson.hashCode())) * 31, 31, echEnabled), 31, echCapable);
        AmneziaNoiseSettings amneziaNoise = this.amneziaNoise;
        return hash2 + (amneziaNoise != null ? amneziaNoise.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Prints every field as "ConnectionProfile(name=value, ...)"; a null field prints as
        // "null".
        return "ConnectionProfile(tag=" + tag + ", type=" + type + ", server=" + server + ", port=" + port
                + ", transport=" + transport + ", validationHost=" + validationHost + ", fingerprint=" + fingerprint
                + ", outboundJson=" + outboundJson + ", echEnabled=" + echEnabled + ", echCapable=" + echCapable
                + ", amneziaNoise=" + amneziaNoise + ")";
    }
}
