/*
 * Coroutine body that removes stored data tied to one connection profile and reports what it
 * removed. Under SubscriptionStore.lock it drops delay records that match the profile's
 * fingerprint and belong to the given subscription or to none, writing the list back only if it
 * changed. It then clears the last_profile entry from the scan state preferences when the saved
 * profile is the same one. The result is a Pair of the removed record count and whether
 * last_profile was cleared.
 */
package app.vpn;

import android.content.SharedPreferences;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

public final class SubscriptionCleanupTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WhiteDnsVpnService service;
    public final String subscriptionId;
    public final ConnectionProfile profile;

    public SubscriptionCleanupTask(WhiteDnsVpnService service, String subscriptionId, ConnectionProfile profile, Continuation continuation) {
        super(2, continuation);
        this.service = service;
        this.subscriptionId = subscriptionId;
        this.profile = profile;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SubscriptionCleanupTask) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        String subscriptionId = this.subscriptionId;
        ConnectionProfile profile = this.profile;
        return new SubscriptionCleanupTask(service, subscriptionId, profile, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Both stores are lateinit on the service; reaching this before they are set throws
        // UninitializedPropertyAccessException.
        SubscriptionStore store = this.service.subscriptionStore;
        Object missing = null;
        if (store == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subscriptionStore");
            throw null;
        }
        String subscriptionId = this.subscriptionId;
        // A set built from the profile's fingerprint; when it is empty, the delay records are
        // never read and zero entries are reported removed.
        Set fingerprints = SetsKt.setOfNotNull(this.profile.fingerprint);
        Intrinsics.checkNotNullParameter(subscriptionId, "subscriptionId");
        boolean empty = fingerprints.isEmpty();
        boolean cleared = false;
        int removedCount;
        if (empty) {
            removedCount = 0;
        } else {
            // Reading, filtering and replacing happen under one lock, so no other holder of the
            // lock can change the entries between the read and the write.
            synchronized (SubscriptionStore.lock) {
                List list = store.getEntries();
                ArrayList kept = new ArrayList<>();
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    ConnectionDelayRecord discovered = (ConnectionDelayRecord) next;
                    // Drop entries of this subscription (or without one) whose fingerprint is being cleaned up.
                    if (!Intrinsics.areEqual(discovered.subscriptionId, subscriptionId) && !StringsKt.isBlank(discovered.subscriptionId) || !fingerprints.contains(discovered.fingerprint)) {
                        kept.add(next);
                    }
                }
                // Equal sizes mean nothing matched, so the store is not rewritten.
                if (kept.size() != list.size()) {
                    store.replaceEntries(kept);
                }
                // E.g. 5 entries with 2 matching leave 3 kept and report 2 removed.
                removedCount = list.size() - kept.size();
            }
        }
        Integer removed = new Integer(removedCount);
        ScanStateStore scanState = this.service.scanStateStore;
        if (scanState == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scanStateStore");
            throw null;
        }
        ConnectionProfile profile = this.profile;
        Intrinsics.checkNotNullParameter(profile, "profile");
        SharedPreferences prefs = scanState.prefs;
        // A missing entry, unparsable JSON or a different profile all leave last_profile in place
        // and report false.
        String string = prefs.getString("last_profile", null);
        if (string != null) {
            Object parsed;
            try {
                parsed = new JSONObject(string);
            } catch (Throwable e) {
                parsed = ResultKt.createFailure(e);
            }
            // A parse failure becomes null here rather than being thrown.
            JSONObject json = (JSONObject) (!(parsed instanceof Result.Failure) ? parsed : missing);
            if (json != null) {
                String fingerprint = json.optString("fingerprint", "");
                Intrinsics.checkNotNull(fingerprint);
                // A non-blank saved fingerprint decides the match on its own; only when it is
                // blank or absent must the saved tag equal the profile's tag.
                if (!StringsKt.isBlank(fingerprint) ? fingerprint.equals(profile.fingerprint) : Intrinsics.areEqual(json.optString("tag", ""), profile.tag)) {
                    prefs.edit().remove("last_profile").apply();
                    cleared = true;
                }
            }
        }
        Boolean lastProfileCleared = cleared;
        return new Pair(removed, lastProfileCleared);
    }
}
