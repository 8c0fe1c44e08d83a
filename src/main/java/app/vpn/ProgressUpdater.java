/*
 * Folds one tested server's outcome into a DelayTestResult snapshot and returns a copy with status
 * "progress". The fold increments completed, increments succeeded when a delay is present, and
 * adds the server fingerprint to testedIds. It then either stores the record under that
 * fingerprint or removes it. A record is dropped only when it is a failure whose captured
 * generation no longer matches SubscriptionRegistry's current generation.
 */
package app.vpn;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ProgressUpdater implements Function1 {
    public final ConnectionDelayRecord record;
    /**
     * The registry generation at the time this test started, compared with the current one to
     * detect stale failures.
     */
    public final long generation;
    public final Integer delay;
    public final ConnectionProfile server;

    public ProgressUpdater(ConnectionDelayRecord connectionDelayRecord, long generation, Integer delay, ConnectionProfile connectionProfile) {
        this.record = connectionDelayRecord;
        this.generation = generation;
        this.delay = delay;
        this.server = connectionProfile;
    }

    @Override
    public final Object invoke(Object input) {
        Map map;
        DelayTestResult delayTestResult = (DelayTestResult) input;
        ConnectionDelayRecord connectionDelayRecord = this.record;
        DelayStatus state = connectionDelayRecord.status;
        long currentGeneration;
        // The current generation is read under the registry lock.
        synchronized (SubscriptionRegistry.lock) {
            currentGeneration = SubscriptionRegistry.generation;
        }
        // A failure from an older generation is dropped instead of recorded.
        boolean keep = !(state == DelayStatus.Failure && this.generation != currentGeneration);
        int completed = delayTestResult.completed + 1;
        Integer delay = this.delay;
        // With completed 4 and succeeded 3, a delay of 80 gives 5 and 4, while a null delay gives
        // 5 and 3.
        int succeeded = delayTestResult.succeeded + (delay != null ? 1 : 0);
        ConnectionProfile connectionProfile = this.server;
        // The fingerprint is added to testedIds even when the record is dropped, so the server
        // still counts as tested.
        LinkedHashSet testedIds = (LinkedHashSet) kotlin.collections.SetsKt.plus(delayTestResult.testedIds, connectionProfile.fingerprint);
        Map records = delayTestResult.records;
        String id = connectionProfile.fingerprint;
        if (keep) {
            map = kotlin.collections.MapsKt.plus(records, new Pair(id, connectionDelayRecord));
        } else {
            // A dropped failure also removes any earlier record for the same fingerprint, so no
            // stale entry stays in the map.
            LinkedHashMap remaining = (LinkedHashMap) kotlin.collections.MapsKt.toMutableMap(records);
            remaining.remove(id);
            int size = remaining.size();
            // The remaining map is normalized by size: none left gives emptyMap, one left gives a
            // singletonMap, and more keep the mutable copy. For example, removing a from {a, b}
            // leaves a singleton map of b.
            if (size == 0) {
                map = kotlin.collections.MapsKt.emptyMap();
            } else if (size != 1) {
                map = remaining;
            } else {
                Map.Entry entry = (Map.Entry) remaining.entrySet().iterator().next();
                map = Collections.singletonMap(entry.getKey(), entry.getValue());
                Intrinsics.checkNotNullExpressionValue(map, "with(...)");
            }
        }
        return DelayTestResult.copyWith(delayTestResult, null, testedIds, "progress", completed, 0, succeeded, false, null, map, 1679);
    }
}
