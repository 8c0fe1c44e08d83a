/*
 * Process-wide registry of speed-test sessions, keyed by the pair of subscription id and
 * fingerprint and kept in insertion order. Every method is static synchronized, so all access
 * through them is serialised on the class lock. Sessions can be registered, looked up by key,
 * tested for activity, or found by test id and replaced with a transformed copy.
 */
package app.vpn;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SessionRegistry {
    public static final SessionRegistry INSTANCE = new SessionRegistry();
    public static final LinkedHashMap sessions = new LinkedHashMap();

    public static synchronized boolean hasActiveSession() {
        boolean z;
        Collection values = sessions.values();
        boolean z2 = false;
        if (values == null || values.isEmpty()) {
            z = false;
        } else {
            Iterator it = values.iterator();
            z = false;
            // Stops at the first active session; an empty map gives false.
            while (it.hasNext() && !(z = ((ConnectionSpeedTestSession) it.next()).isActive())) {
            }
        }
        if (z) {
            z2 = true;
        }
        return z2;
    }

    public static synchronized ConnectionSpeedTestSession findSession(String str, String str2) {
        return (ConnectionSpeedTestSession) sessions.get(new Pair(str, str2));
    }

    public static synchronized ConnectionSpeedTestSession updateSession(String str, Function1<? super ConnectionSpeedTestSession, ConnectionSpeedTestSession> transform) {
        Object obj;
        Iterator it = sessions.values().iterator();
        do {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
        } while (!Intrinsics.areEqual(((ConnectionSpeedTestSession) obj).testId, str));
        ConnectionSpeedTestSession connectionSpeedTestSession = (ConnectionSpeedTestSession) obj;
        // For an unknown test id it returns null, and the transform is never called.
        if (connectionSpeedTestSession == null) {
            return null;
        }
        Object invoke = transform.invoke(connectionSpeedTestSession);
        Map map = sessions;
        String str2 = connectionSpeedTestSession.subscriptionId;
        String str3 = connectionSpeedTestSession.fingerprint;
        // The result is stored under the old session's key, replacing that entry in place, even
        // when the transformed session carries different ids.
        map.put(new Pair(str2, str3), (ConnectionSpeedTestSession) invoke);
        return (ConnectionSpeedTestSession) invoke;
    }

    /** Stores session under its subscription id and fingerprint, replacing an earlier one there. */
    public static synchronized void register(ConnectionSpeedTestSession session) {
        sessions.put(new Pair(session.subscriptionId, session.fingerprint), session);
    }
}
