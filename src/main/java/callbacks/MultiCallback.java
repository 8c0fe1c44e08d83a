/*
 * Adapts seven unrelated callbacks to one Function1: the kind chosen at construction selects the
 * branch that invoke runs, first and second carry that branch's objects, and arg is the value the
 * caller passes. Kinds 0 and 1 undo work when a coroutine ends, 2 shows a popup menu, 3 hands a
 * string to a waiting thread, 4 and 5 update the VPN service's run and setup state, and any other
 * kind builds a diagnostic status. Every branch except the last returns Unit.
 */
package callbacks;

import diagnostics.Diagnostics;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.sync.Mutex;

import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.whitedns.vpn.MainActivity;
import com.whitedns.vpn.WhiteDnsVpnService;

import androidx.appcompat.widget.PopupMenu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.vpn.AppLogger;
import app.vpn.ClaimState;
import app.vpn.DiagnosticState;
import app.vpn.ServiceState;
import app.vpn.SetupCompletedWaiter;
import app.vpn.ConnectionProfile;


/**
 * One callback class serves several unrelated uses. The kind picks the branch, and first and second
 * hold that branch's two objects. The constructor takes the first object before the kind.
 */
public final class MultiCallback implements Function1 {
    /**
     * Values 0 to 5 each have their own branch in invoke; every other value falls through to the
     * status branch.
     */
    public final int kind;
    public final Object second;
    public final Object first;

    public MultiCallback(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object arg) {
        // Each branch casts first, second and arg to the types its creator must supply. A mismatch throws
        // ClassCastException.
        switch (this.kind) {
            // Kind 0: first is a Handler and second the Runnable posted to it; the cause is
            // ignored, so the pending Runnable is removed however the coroutine ended.
            case 0:
                Throwable cancelCause = (Throwable) arg;
                Object context = this.first;
                Handler handler = (Handler) context;
                Object callback = this.second;
                handler.removeCallbacks((Runnable) callback);
                Unit cancelResult = Unit.INSTANCE;
                return cancelResult;
            // Kind 1: releases a Mutex when the callback fires, whatever the cause.
            case 1:
                Throwable releaseCause = (Throwable) arg;
                Object releaseTarget = this.first;
                Mutex target = (Mutex) releaseTarget;
                // second is the owner the lock was taken for.
                Object owner = this.second;
                target.unlock(owner);
                Unit releaseResult = Unit.INSTANCE;
                return releaseResult;
            // Kind 2: arg is the anchor view, first the activity and second a list of Pairs whose
            // first is a string resource id for the item title.
            case 2:
                final View view = (View) arg;
                int tab = MainActivity.initialTab;
                Intrinsics.checkNotNullParameter(view, "view");
                final ArrayList actions = (ArrayList) this.second;
                MainActivity mainActivity = (MainActivity) this.first;
                mainActivity.getClass();
                PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(mainActivity, 2131887093), view);
                // Each entry's position becomes its menu item id and order, so the click listener
                // finds the entry again by id; reordering the list while the menu is open would
                // run the wrong action.
                int index = 0;
                for (Object action : actions) {
                    int nextIndex = index + 1;
                    // Guards against the int index wrapping negative on an overlong list; it
                    // throws rather than adding an item with a negative id.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    Pair pair = (Pair) action;
                    int titleRes = ((Number) pair.getFirst()).intValue();
                    popupMenu.getMenu().add(0, index, index, titleRes);
                    index = nextIndex;
                }
                // The listener receives the same list that the item ids index into.
                // Each entry pairs a title with the action that picking it runs.
                popupMenu.setOnMenuItemClickListener(item -> {
                    ((kotlin.jvm.functions.Function0) ((kotlin.Pair) actions.get(item.getItemId())).getSecond()).invoke();
                    // Returning true marks the click as handled.
                    return true;
                });
                popupMenu.show();
                Unit menuResult = Unit.INSTANCE;
                return menuResult;
            // Kind 3: the string is stored in the shared ObjectRef before the latch is counted
            // down, so a thread released from await sees the new element; swapping the two steps
            // could let it read the old one.
            case 3:
                String value = (String) arg;
                Ref.ObjectRef ref = (Ref.ObjectRef) this.first;
                ref.element = value;
                ((CountDownLatch) this.second).countDown();
                Unit latchResult = Unit.INSTANCE;
                return latchResult;
            // Kind 4: runs when a service job ends; the ObjectRef in second holds that job, and a
            // null element throws the uninitialized-property error.
            case 4:
                Throwable jobCause = (Throwable) arg;
                WhiteDnsVpnService jobService = (WhiteDnsVpnService) this.first;
                Job currentJob = jobService.currentJob;
                Object job = ((Ref.ObjectRef) this.second).element;
                if (job == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("job");
                    throw null;
                }
                // The running state is cleared only if the finished job is still the current one;
                // when a newer job has already replaced it, the newer job's state is left alone.
                if (currentJob == (Job) job) {
                    jobService.isRunning = false;
                    jobService.currentSession = null;
                    jobService.currentJob = null;
                    jobService.onJobFinished();
                }
                Unit jobResult = Unit.INSTANCE;
                return jobResult;
            // Kind 5: arg is the setup error string, first the deferred that waits for it and
            // second the service.
            case 5:
                String error = (String) arg;
                CompletableDeferred deferred = (CompletableDeferred) this.first;
                WhiteDnsVpnService setupService = (WhiteDnsVpnService) this.second;
                Diagnostics setupState = WhiteDnsVpnService.setupState;
                ClaimState claimState;
                // Finishing setup activates the service, unless a stop was requested meanwhile; then the cleanup is claimed.
                synchronized (setupState) {
                    if ((ServiceState) setupState.state != ServiceState.SettingUp) {
                        claimState = ClaimState.Ignored;
                    } else if (setupState.stopRequested) {
                        setupState.stopRequested = false;
                        setupState.state = ServiceState.Stopping;
                        claimState = ClaimState.CleanupClaimed;
                    } else {
                        setupState.state = ServiceState.Active;
                        claimState = ClaimState.Active;
                    }
                }
                // Only the first completion delivers its error; a deferred that is already
                // completed keeps its earlier value.
                boolean finished = deferred.isCompleted();
                if (!finished) {
                    deferred.complete(error);
                }
                // Cleanup is launched outside the synchronized block, on the background scope, and
                // only by the call that moved the state from SettingUp to Stopping.
                if (claimState == ClaimState.CleanupClaimed) {
                    AppLogger.INSTANCE.log(setupService, "mihomo.cleanup.deferred.start", "reason=setupCompletedAfterStopRequest");
                    BuildersKt.launch(WhiteDnsVpnService.backgroundScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SetupCompletedWaiter(setupService, null));
                }
                Unit setupResult = Unit.INSTANCE;
                return setupResult;
            // Any other kind: first is the list of ConnectionProfile and second the service, and
            // the given diagnostic state is copied with the profiles' tags.
            default:
                DiagnosticState diagnosticState = (DiagnosticState) arg;
                List profiles = (List) this.first;
                WhiteDnsVpnService statusService = (WhiteDnsVpnService) this.second;
                // The capacity hint of 10 applies only when profiles is not a Collection;
                // otherwise its size is used.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(profiles, 10));
                Iterator iterator = profiles.iterator();
                while (iterator.hasNext()) {
                    arrayList.add(((ConnectionProfile) iterator.next()).tag);
                }
                // The status reports the names, the profile count and the service's running flag.
                return diagnosticState.copy(arrayList, EmptySet.INSTANCE, "started", 0, profiles.size(), 0, statusService.isRunning, "", null);
        }
    }
}
