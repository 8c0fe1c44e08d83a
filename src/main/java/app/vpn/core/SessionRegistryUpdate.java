/*
 * Packs three callbacks into one Function1, selected by which constructor built the instance, with
 * target, name and payload holding different objects for each kind. Kind 0 records a name under a
 * day key in heartbeat preferences, moving the name between days and evicting the lowest-sorting
 * name when the count hits its limit. Kind 1 runs when a service job ends: it marks a cancelled
 * session, removes the job from the service's active map and refreshes state. Kind 2 finishes a
 * stop by moving a Stopping status to Idle, completing a deferred and logging the cleanup.
 */
package app.vpn.core;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Job;

import diagnostics.Diagnostics;

import com.whitedns.vpn.WhiteDnsVpnService;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;

import app.vpn.Analytics;
import app.vpn.ConnectionSpeedTestSession;
import app.vpn.ResultMapper;
import app.vpn.ServiceState;
import app.vpn.SessionRegistry;

import kotlin.Unit;

import com.google.firebase.heartbeatinfo.HeartBeatInfoStorage;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import androidx.datastore.preferences.core.PreferencesKeys;

public final class SessionRegistryUpdate implements Function1 {

    /** Selects which lambda body {@link #invoke(Object)} runs. */
    public final int kind;

    /**
     * Holds the day key for kind 0, the job reference for kind 1 and the service for kind 2.
     */
    public final Object target;
    /**
     * Holds the stored name for kind 0, the session and job name for kind 1 and the stop reason
     * for kind 2.
     */
    public final String name;
    /**
     * Holds the day string for kind 0, the service for kind 1 and the deferred for kind 2.
     */
    public final Object payload;

    public SessionRegistryUpdate(HeartBeatInfoStorage history, String name, String day, Preferences.Key dayKey) {
        this.kind = 0;
        this.name = name;
        this.payload = day;
        this.target = dayKey;
    }

    /**
     * Kind numbers do not follow constructor order: this constructor builds kind 2 and the next
     * one builds kind 1.
     */
    public SessionRegistryUpdate(CompletableDeferred completion, WhiteDnsVpnService whiteDnsVpnService, String reason) {
        this.kind = 2;
        this.payload = completion;
        this.target = whiteDnsVpnService;
        this.name = reason;
    }

    public SessionRegistryUpdate(String name, WhiteDnsVpnService whiteDnsVpnService, Ref.ObjectRef serviceScope) {
        this.kind = 1;
        this.name = name;
        this.payload = whiteDnsVpnService;
        this.target = serviceScope;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                MutablePreferences prefs = (MutablePreferences) obj;
                Preferences.Key lastKey = HeartBeatInfoStorage.LAST_ENTRY_KEY;
                String oldestDay = "";
                String lastName = (String) HeartBeatInfoStorage.getOrDefault(prefs, lastKey, "");
                String name = this.name;
                // A name counts as stored if it is the last entry or appears in any day set. Only
                // names that are not stored change the count or the last entry.
                boolean alreadyStored = lastName.equals(name) || HeartBeatInfoStorage.findDayKey(prefs, name) != null;
                Preferences.Key dayKey = (Preferences.Key) this.target;
                // A repeat of the last name, or of any stored name, only moves it to dayKey when its
                // current day differs. No count change happens on this path.
                if (alreadyStored) {
                    Preferences.Key currentKey = HeartBeatInfoStorage.findDayKey(prefs, name);
                    if (currentKey != null) {
                        String day = (String) this.payload;
                        // currentKey and previousKey come from the same lookup, so the name is
                        // removed from the day it was found in. That day's key is dropped once its
                        // set becomes empty.
                        if (!currentKey.name.equals(day)) {
                            Preferences.Key previousKey = HeartBeatInfoStorage.findDayKey(prefs, name);
                            if (previousKey != null) {
                                // The stored set is copied before editing, and the edited copy is
                                // then written back with put.
                                HashSet previous = new HashSet<>((Collection) HeartBeatInfoStorage.getOrDefault(prefs, previousKey, new HashSet<>()));
                                previous.remove(name);
                                if (previous.isEmpty()) {
                                    prefs.remove(previousKey);
                                } else {
                                    prefs.put(previousKey, previous);
                                }
                            }
                            HashSet names = new HashSet<>((Collection) HeartBeatInfoStorage.getOrDefault(prefs, dayKey, new HashSet<>()));
                            names.add(name);
                            prefs.put(dayKey, names);
                        }
                    }
                } else {
                    Long zero = 0L;
                    Preferences.Key countKey = HeartBeatInfoStorage.COUNT_KEY;
                    long count = (Long) HeartBeatInfoStorage.getOrDefault(prefs, countKey, zero);
                    // On reaching 30 entries, the lowest-sorting stored name is dropped first.
                    if (count + 1L == 30L) {
                        // Entered only when count is exactly 29: one name is evicted, count
                        // becomes 28, and the insertion below brings it back to 29. A count
                        // already above 29 skips eviction.
                        long storedCount = (Long) HeartBeatInfoStorage.getOrDefault(prefs, countKey, 0L);
                        Set oldestSet = new HashSet<>();
                        String oldestName = null;
                        for (Object item : prefs.asMap().entrySet()) {
                            Map.Entry entry = (Map.Entry) item;
                            if (entry.getValue() instanceof Set) {
                                Set value = (Set) entry.getValue();
                                for (String candidate : (Set<String>) value) {
                                    // Keeps the smallest name by String.compareTo across all day
                                    // sets; on ties the first one seen is kept, along with the day
                                    // that holds it.
                                    if (oldestName != null && oldestName.compareTo(candidate) <= 0) {
                                        continue;
                                    }
                                    oldestDay = ((Preferences.Key) entry.getKey()).name;
                                    oldestSet = value;
                                    oldestName = candidate;
                                }
                            }
                        }
                        HashSet remaining = new HashSet<>(oldestSet);
                        remaining.remove(oldestName);
                        // The reduced set is written under a key rebuilt from the day name, so
                        // here a set left empty stays stored instead of being removed.
                        prefs.put(PreferencesKeys.stringSetKey(oldestDay), remaining);
                        count = storedCount - 1L;
                        prefs.put(countKey, count);
                    }
                    HashSet names = new HashSet<>((Collection) HeartBeatInfoStorage.getOrDefault(prefs, dayKey, new HashSet<>()));
                    names.add(name);
                    prefs.put(dayKey, names);
                    // Uses the count as it stands after any eviction, so the stored count rises by
                    // exactly one from that value.
                    prefs.put(countKey, count + 1L);
                    prefs.put(lastKey, name);
                }
                return null;
            }
            case 1: {
                Throwable th = (Throwable) obj;
                Diagnostics diagnostics = WhiteDnsVpnService.serviceStatus;
                if (th instanceof CancellationException) {
                    // Only a cancellation updates the session. Other failures, and a normal
                    // completion passing null, go straight to the job cleanup.
                    ConnectionSpeedTestSession session = SessionRegistry.INSTANCE.updateSession(this.name, new ResultMapper(3));
                    if (session != null) {
                        ((WhiteDnsVpnService) this.payload).publishSession(session);
                    }
                }
                ConcurrentHashMap concurrentHashMap = ((WhiteDnsVpnService) this.payload).activeJobs;
                Job updateScope = (Job) ((Ref.ObjectRef) this.target).element;
                if (updateScope != null) {
                    // The two-argument remove deletes the entry only while it still maps to this
                    // job, so a newer job stored under the same name is left in place.
                    concurrentHashMap.remove(this.name, updateScope);
                    ((WhiteDnsVpnService) this.payload).refreshState();
                    return Unit.INSTANCE;
                }
                // Reached when the job reference was never set. It throws
                // UninitializedPropertyAccessException naming job, and the throw null only
                // satisfies the compiler.
                Intrinsics.throwUninitializedPropertyAccessException("job");
                throw null;
            }
            default: {
                Unit unit = Unit.INSTANCE;
                CompletableDeferred completion = (CompletableDeferred) this.payload;
                WhiteDnsVpnService whiteDnsVpnService = (WhiteDnsVpnService) this.target;
                String reason = this.name;
                String result = (String) obj;
                boolean cleaned = false;
                Diagnostics diagnostics2 = WhiteDnsVpnService.serviceStatus;
                // The state is tested and changed under the status lock, so only a call that sees
                // Stopping does the cleanup and logs it.
                synchronized (diagnostics2) {
                    if (diagnostics2.state == ServiceState.Stopping) {
                        diagnostics2.state = ServiceState.Idle;
                        diagnostics2.active = false;
                        cleaned = true;
                    }
                }
                // Completes outside the lock whether or not cleanup happened, so anyone awaiting
                // the deferred resumes in both cases.
                completion.complete(unit);
                if (cleaned) {
                    Analytics.INSTANCE.logEvent(whiteDnsVpnService, "mihomo.cleanup.completed", "reason=" + reason);
                }
                return unit;
            }
        }
    }
}
