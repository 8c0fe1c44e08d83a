package S2;

import G.Diagnostics;

import I2.l_2;

import J2.r_2;

import R2.X_2;
import R2.f0_2;
import R2.n_2;
import R2.w_2;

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

import u2.i_2;

import v2.j_2;
import v2.k_2;
import v2.t_2;

import w1.K_2;

/**
 * One callback class serves several unrelated uses. The kind in o picks the branch, and p and q
 * hold that branch's two objects. The constructor takes the first object before the kind.
 */
public final class d implements l_2 {
    public final int o;
    public final Object q;
    public final Object p;

    public d(Object first, int kind, Object second) {
        this.o = kind;
        this.p = first;
        this.q = second;
    }

    @Override // I2.l_2
    public final Object h(Object arg) {
        // Each branch casts p, q and arg to the types its creator must supply. A mismatch throws
        // ClassCastException.
        switch (this.o) {
            case 0:
                Throwable cancelCause = (Throwable) arg;
                Object context = this.p;
                e handlerContext = (e) context;
                Object callback = this.q;
                // On cancellation the scheduled callback is dropped so it never runs. The cause is
                // ignored.
                handlerContext.q.removeCallbacks((K_2) callback);
                i_2 cancelResult = i_2.a;
                return cancelResult;
            case 1:
                Throwable releaseCause = (Throwable) arg;
                Object releaseTarget = this.p;
                Z2.c_2 target = (Z2.c_2) releaseTarget;
                Object releaseSource = this.q;
                Object owner = ((Z2.b_2) releaseSource).p;
                target.e(owner);
                i_2 releaseResult = i_2.a;
                return releaseResult;
            case 2:
                final View view = (View) arg;
                int tab = MainActivity.initialTab;
                J2.i_2.e(view, "view");
                final ArrayList actions = (ArrayList) this.q;
                MainActivity mainActivity = (MainActivity) this.p;
                mainActivity.getClass();
                PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(mainActivity, 2131887093), view);
                int index = 0;
                // Item id and order both equal the list index, so a selected id maps straight back
                // to its position in actions.
                for (Object action : actions) {
                    int nextIndex = index + 1;
                    // This can be true only after the int index overflows.
                    if (index < 0) {
                        j_2.m0();
                        throw null;
                    }
                    u2.c_2 pair = (u2.c_2) action;
                    int titleRes = ((Number) pair.o).intValue();
                    popupMenu.getMenu().add(0, index, index, titleRes);
                    index = nextIndex;
                }
                // The listener receives the same list that the item ids index into.
                // Each entry pairs a title with the action that picking it runs.
                popupMenu.setOnMenuItemClickListener(item -> {
                    ((kotlin.jvm.functions.Function0) ((kotlin.Pair) actions.get(item.getItemId())).getSecond()).invoke();
                    return true;
                });
                popupMenu.show();
                i_2 menuResult = i_2.a;
                return menuResult;
            case 3:
                String value = (String) arg;
                r_2 ref = (r_2) this.p;
                // The value is stored before countDown, so a thread returning from await sees it.
                ref.o = value;
                ((CountDownLatch) this.q).countDown();
                i_2 latchResult = i_2.a;
                return latchResult;
            case 4:
                Throwable jobCause = (Throwable) arg;
                WhiteDnsVpnService jobService = (WhiteDnsVpnService) this.p;
                X_2 currentJob = jobService.currentJob;
                Object job = ((r_2) this.q).o;
                // The job must have been stored in the holder before this completion runs.
                if (job == null) {
                    J2.i_2.h("job");
                    throw null;
                }
                // State is cleared only if the finishing job is still current. This keeps a job
                // started meanwhile from being wiped.
                if (currentJob == (X_2) job) {
                    jobService.isRunning = false;
                    jobService.currentSession = null;
                    jobService.currentJob = null;
                    jobService.onJobFinished();
                }
                i_2 jobResult = i_2.a;
                return jobResult;
            case 5:
                String error = (String) arg;
                f0_2 deferred = (n_2) this.p;
                WhiteDnsVpnService setupService = (WhiteDnsVpnService) this.q;
                Diagnostics setupState = WhiteDnsVpnService.setupState;
                ClaimState claimState;
                // Finishing setup activates the service, unless a stop was requested meanwhile; then the cleanup is claimed.
                synchronized (setupState) {
                    // Any state other than SettingUp means another path already moved on, so
                    // nothing changes here.
                    if ((ServiceState) setupState.state != ServiceState.SettingUp) {
                        claimState = ClaimState.Ignored;
                    } else if (setupState.stopRequested) {
                        // The request is consumed so it cannot affect a later setup.
                        setupState.stopRequested = false;
                        setupState.state = ServiceState.Stopping;
                        claimState = ClaimState.CleanupClaimed;
                    } else {
                        setupState.state = ServiceState.Active;
                        claimState = ClaimState.Active;
                    }
                }
                // The error completes the deferred only if nothing completed it first.
                boolean finished = deferred.M();
                if (!finished) {
                    deferred.O(error);
                }
                // Cleanup is launched outside the lock on the background scope.
                if (claimState == ClaimState.CleanupClaimed) {
                    AppLogger.INSTANCE.log(setupService, "mihomo.cleanup.deferred.start", "reason=setupCompletedAfterStopRequest");
                    w_2.t(WhiteDnsVpnService.backgroundScope, null, new SetupCompletedWaiter(setupService, null), 3);
                }
                i_2 setupResult = i_2.a;
                return setupResult;
            default:
                DiagnosticState diagnosticState = (DiagnosticState) arg;
                List profiles = (List) this.p;
                WhiteDnsVpnService statusService = (WhiteDnsVpnService) this.q;
                // The names keep the profiles' order.
                ArrayList arrayList = new ArrayList(k_2.n0(profiles));
                Iterator iterator = profiles.iterator();
                while (iterator.hasNext()) {
                    arrayList.add(((ConnectionProfile) iterator.next()).name);
                }
                // The status reports the names, the profile count and the service's running flag.
                // Every other field comes from copyWithDefaults.
                return DiagnosticState.copyWithDefaults(diagnosticState, arrayList, t_2.o, "started", 0, profiles.size(), 0, statusService.isRunning, "", null, 2055);
        }
    }
}
