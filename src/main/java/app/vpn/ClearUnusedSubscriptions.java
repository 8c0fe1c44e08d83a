/*
 * Runs as a coroutine body against a WhiteDnsVpnService. It decides which subscription ids to keep
 * and drops delay records that belong to any other non-blank subscription. It then clears saved
 * scan state and the clean IP cache. invoke builds a fresh copy through create and runs
 * invokeSuspend with Unit, and the result is the number of dropped records, boxed as an Integer.
 * The filter runs under SubscriptionStore.lock, which is shared with other code that takes that
 * lock.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ClearUnusedSubscriptions extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String selectedSubscriptionId;
    public final WhiteDnsVpnService service;

    public ClearUnusedSubscriptions(WhiteDnsVpnService whiteDnsVpnService, String selectedSubscriptionId, Continuation continuation) {
        super(2, continuation);
        this.selectedSubscriptionId = selectedSubscriptionId;
        this.service = whiteDnsVpnService;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ClearUnusedSubscriptions) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The incoming value is ignored; only the service and the selected id carry over to the
        // new instance.
        return new ClearUnusedSubscriptions(this.service, this.selectedSubscriptionId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        String subscriptionId = this.selectedSubscriptionId;
        Intrinsics.checkNotNullParameter(subscriptionId, "selectedSubscriptionId");
        // A supported id keeps every id in SubscriptionStore.subscriptionIds, and any other id
        // keeps only itself. Example: an unsupported selected id "x" gives the set {"x"}.
        Set keptIds = CollectionsKt.toSet(ProxyConfigUtils.isSupportedId(subscriptionId) ? SubscriptionStore.subscriptionIds : CollectionsKt.listOf(subscriptionId));
        WhiteDnsVpnService whiteDnsVpnService = this.service;
        SubscriptionStore subscriptionStore = whiteDnsVpnService.subscriptionStore;
        if (subscriptionStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subscriptionStore");
            throw null;
        }
        int removed = 0;
        // With an empty keep set the store is left untouched and the count stays 0, instead of
        // every subscribed record being dropped.
        if (!keptIds.isEmpty()) {
            synchronized (SubscriptionStore.lock) {
                List entries = subscriptionStore.getEntries();
                ArrayList arrayList = new ArrayList();
                Iterator it = entries.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    ConnectionDelayRecord connectionDelayRecord = (ConnectionDelayRecord) next;
                    // Records with a blank subscription id are always kept. Example: records for
                    // A, B and "" with keep set {A} leave A and "", so removed is 1.
                    if (StringsKt.isBlank(connectionDelayRecord.subscriptionId) || keptIds.contains(connectionDelayRecord.subscriptionId)) {
                        arrayList.add(next);
                    }
                }
                // The store is written back only when at least one record was filtered out.
                if (arrayList.size() != entries.size()) {
                    subscriptionStore.replaceEntries(arrayList);
                }
                removed = entries.size() - arrayList.size();
            }
        }
        ScanStateStore scanStateStore = whiteDnsVpnService.scanStateStore;
        if (scanStateStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scanStateStore");
            throw null;
        }
        // These prefs steps run after the store filter has been written, so a missing
        // scanStateStore or cleanIpCache throws with the filter already applied.
        scanStateStore.prefs.edit().remove("last_endpoint").remove("last_profile").apply();
        SettingsStore cleanIpCache = whiteDnsVpnService.cleanIpCache;
        if (cleanIpCache != null) {
            // Removes every key in the cache prefs, not just selected ones.
            cleanIpCache.prefs.edit().clear().apply();
            return new Integer(removed);
        }
        Intrinsics.throwUninitializedPropertyAccessException("cleanIpCache");
        throw null;
    }
}
