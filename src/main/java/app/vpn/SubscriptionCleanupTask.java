package app.vpn;

import android.content.SharedPreferences;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class SubscriptionCleanupTask extends A2.i_2 implements I2.p_2 {
    public final WhiteDnsVpnService service;
    public final String subscriptionId;
    public final ConnectionProfile profile;

    public SubscriptionCleanupTask(WhiteDnsVpnService service, String subscriptionId, ConnectionProfile profile, y2.c_2 continuation) {
        super(2, continuation);
        this.service = service;
        this.subscriptionId = subscriptionId;
        this.profile = profile;
    }

    @Override
    public final Object f(Object scope, Object continuation) {
        return ((SubscriptionCleanupTask) j((R2.u_2) scope, (y2.c_2) continuation)).l(u2.i_2.a);
    }

    @Override
    public final y2.c_2 j(Object value, y2.c_2 continuation) {
        String subscriptionId = this.subscriptionId;
        ConnectionProfile profile = this.profile;
        return new SubscriptionCleanupTask(service, subscriptionId, profile, continuation);
    }

    @Override
    public final Object l(Object result) {
        y1.b_2.c0(result);
        SubscriptionStore store = this.service.subscriptionStore;
        Object missing = null;
        if (store == null) {
            J2.i_2.h("subscriptionStore");
            throw null;
        }
        String subscriptionId = this.subscriptionId;
        // A set built from the profile's fingerprint; when it is empty, the discovered list is
        // never read and zero entries are reported removed.
        Set fingerprints = a.a_2.h0(this.profile.fingerprint);
        J2.i_2.e(subscriptionId, "subscriptionId");
        boolean empty = fingerprints.isEmpty();
        boolean cleared = false;
        int removedCount;
        if (empty) {
            removedCount = 0;
        } else {
            // Loading, filtering and saving all happen under the shared store lock, so another
            // writer cannot slip in between the read and the save.
            synchronized (SubscriptionStore.LOCK) {
                List list = store.loadDiscovered();
                ArrayList kept = new ArrayList<>();
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    DiscoveredProfile discovered = (DiscoveredProfile) next;
                    // Drop entries of this subscription (or without one) whose fingerprint is being cleaned up.
                    if (!J2.i_2.a(discovered.subscriptionId, subscriptionId) && !Q2.l_2.D0(discovered.subscriptionId) || !fingerprints.contains(discovered.fingerprint)) {
                        kept.add(next);
                    }
                }
                // The list is saved only when an entry was actually dropped, so a run that removes
                // nothing leaves storage untouched.
                if (kept.size() != list.size()) {
                    store.saveDiscovered(kept);
                }
                removedCount = list.size() - kept.size();
            }
        }
        Integer removed = new Integer(removedCount);
        ScanStateStore scanState = this.service.scanStateStore;
        if (scanState == null) {
            J2.i_2.h("scanStateStore");
            throw null;
        }
        ConnectionProfile profile = this.profile;
        J2.i_2.e(profile, "profile");
        SharedPreferences prefs = scanState.prefs;
        String string = prefs.getString("last_profile", null);
        if (string != null) {
            Object parsed;
            try {
                parsed = new a3.c_2(string);
            } catch (Throwable e) {
                parsed = y1.b_2.p(e);
            }
            // When the stored JSON fails to parse, the parse failure becomes null and the saved
            // last profile is kept as it is.
            a3.c_2 json = (a3.c_2) (!(parsed instanceof u2.d) ? parsed : missing);
            if (json != null) {
                String fingerprint = json.p("fingerprint", "");
                J2.i_2.b(fingerprint);
                // The fingerprint is compared when one is stored; the tag is compared only when
                // the stored fingerprint is blank.
                if (!Q2.l_2.D0(fingerprint) ? fingerprint.equals(profile.fingerprint) : J2.i_2.a(json.p("tag", ""), profile.tag)) {
                    prefs.edit().remove("last_profile").apply();
                    cleared = true;
                }
            }
        }
        Boolean lastProfileCleared = cleared;
        // The result pairs the removed count with whether the saved last profile was cleared.
        return new u2.c_2(removed, lastProfileCleared);
    }
}
