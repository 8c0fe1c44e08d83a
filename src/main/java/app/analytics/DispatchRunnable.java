/*
 * Runs one of many unrelated deferred jobs, picked by an integer task id and applied to a stored
 * target object. Each constructor fixes the id, and run() switches on it and casts the target to
 * the type that branch expects, so the id and the target must be paired correctly. The jobs cover
 * analytics database and upload setup, background-session handling, scroll and animation ticks,
 * widget callbacks, a once-a-second connection-speed refresh, and connection callbacks. Some
 * branches reschedule this same instance, through postOnAnimation or postDelayed, to repeat until
 * a condition stops them.
 */
package app.analytics;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.TrafficStats;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.whitedns.vpn.MainActivity;

import app.vpn.DashboardStatePresentation;
import app.vpn.ConnectionState;
import app.vpn.ConnectionState2;
import app.vpn.StartedState;
import app.vpn.UiHelpers;
import autoscroll.ScrollerState;
import autoscroll.SmoothScroller;
import androidx.customview.widget.ViewDragHelper;
import binder.ServiceHolder;
import callback.ChainPolicy;
import app.support.ConnectionController;
import androidx.core.view.ViewCompat;
import connection.ClientConnection;
import connection.ConnectionManager;
import connection.PendingCall;
import connection.SignInHandler;
import fastscroll.AnimatorHolder;
import options.ControllerOptions;
import com.google.android.gms.common.internal.Preconditions;
import kotlin.jvm.internal.Intrinsics;
import diagnostics.Diagnostics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.measurement.internal.*;
import widget.MenuHelper;
import widget.ResizableView;

import java.util.WeakHashMap;

/**
 * A single Runnable type serves every task, so instances are cheap to post to handlers, views or
 * executors without one class per job.
 */
public final class DispatchRunnable implements Runnable {

    /** The id of the task to perform. */
    public final int taskId;

    /** The data to apply the method call to. */
    public final Object target;

    /**
     * General form: the caller supplies both the id and a target whose type must match what run()
     * casts to for that id.
     */
    public DispatchRunnable(int i, Object obj) {
        this.taskId = i;
        this.target = obj;
    }

    /**
     * Fixes id 23, which simply runs the pending call; the manager argument is not kept.
     */
    public DispatchRunnable(ConnectionManager manager, PendingCall pendingCall) {
        this.taskId = 23;
        this.target = pendingCall;
    }

    /**
     * Fixes id 1, which drains the processor's controller queue; the boolean argument is not kept.
     */
    public DispatchRunnable(EventProcessor eventProcessor, boolean z) {
        this.taskId = 1;
        this.target = eventProcessor;
    }

    /**
     * Fixes id 2, which reports the measurement service as disconnected.
     */
    public DispatchRunnable(MeasurementService serviceConnector) {
        this.taskId = 2;
        this.target = serviceConnector;
    }

    /**
     * Fixes id 5, which builds and starts the upload controller's components; the options argument
     * is not kept.
     */
    public DispatchRunnable(UploadController measurementConfig, ControllerOptions options) {
        this.taskId = 5;
        this.target = measurementConfig;
    }

    @Override
    public final void run() {
        // The target is read once and cast differently per branch, so a wrong id/target pairing
        // fails with a ClassCastException at the cast.
        Object object = this.target;
        switch (this.taskId) {
            case 0: {
                // Clears elapsed_time to 0 on every raw_events row, because the null where clause
                // matches all rows. A database error is logged rather than thrown, so the posting
                // thread never sees it.
                EventDatabase eventDatabase = (EventDatabase) object;
                try {
                    SQLiteDatabase database = eventDatabase.getWritableDatabase();

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("elapsed_time", Long.valueOf(0L));
                    database.update("raw_events", contentValues, null, null);
                } catch (SQLiteException e) {
                    ComponentLogger logger = ((MeasurementComponent) eventDatabase.owner).logger;
                    MeasurementComponent.requireInitialized(logger);
                    logger.error.logWithArg(e, "Failed to remove elapsed times from raw events table");
                }
                return;
            }
            case 1:
                ((EventProcessor) object).controller.processQueue();
                return;
            case 2: {
                // Builds the component name from the owner's context so the store handles it
                // exactly like a real disconnect callback for that service.
                EventStore eventStore = ((MeasurementService) object).store;
                Context context = ((MeasurementComponent) eventStore.owner).context;
                eventStore.onServiceDisconnected(new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"));
                return;
            }
            case 3: {
                // The holder wraps the service, which exposes the store. The consent task is
                // submitted to the scheduler instead of running inline.
                EventStore eventStore1 = ((MeasurementService) ((ServiceHolder) object).connector).store;
                UploadScheduler uploadScheduler = ((MeasurementComponent) eventStore1.owner).uploadScheduler;
                MeasurementComponent.requireInitialized(uploadScheduler);
                uploadScheduler.submit(new ConsentSendTask(eventStore1, 0));
                return;
            }
            case 4: {
                // Default minimum upload latency of 1000 ms, kept unless the package check below
                // replaces it with the flag value.
                long l = 1000L;
                BackgroundEvent backgroundEvent = (BackgroundEvent) object;
                AppLifecycleHandler handler = (AppLifecycleHandler) backgroundEvent.callbacks.handler;
                // Handles the app moving to the background on the worker thread: it marks the
                // session as backgrounded, closes the timed session, flushes pending events, and
                // may schedule a batch upload.
                handler.checkOnWorkerThread();
                MeasurementComponent componentA = (MeasurementComponent) handler.owner;
                ComponentLogger logger = componentA.logger;
                MeasurementComponent.requireInitialized(logger);
                logger.info.log("Application going to the background");
                SessionData sessionData = componentA.sessionData;
                MeasurementComponent.requireStoreInitialized(sessionData);
                // The persisted flag and the in-memory inBackground field are both set, so stored
                // state and live state agree.
                sessionData.appBackgrounded.set(true);
                handler.checkOnWorkerThread();
                handler.inBackground = true;
                ConfigSettings config = componentA.config;
                // With the session timer enabled, the session is recorded at the event's
                // elapsed-realtime and its timeout task is cancelled so it cannot fire after
                // backgrounding.
                if (!config.isSessionTimerDisabled()) {
                    long l2 = backgroundEvent.elapsedRealtime;
                    SessionTracker sessionTracker = handler.sessionTracker;
                    sessionTracker.recordSession(false, false, l2);
                    sessionTracker.timeoutTask.cancel();
                }
                ComponentLogger backgroundLogger = componentA.logger;
                MeasurementComponent.requireInitialized(backgroundLogger);
                Long timestampMillis = backgroundEvent.timestampMillis;
                backgroundLogger.debug.logWithArg(timestampMillis, "Application backgrounded at: timestamp_millis");

                BackgroundTracker tracker = componentA.backgroundTracker;
                MeasurementComponent.requireModuleInitialized(tracker);
                tracker.checkOnWorkerThread();
                tracker.checkInitialized();

                MeasurementComponent trackerOwner = (MeasurementComponent) tracker.owner;
                EventStore store = trackerOwner.getEventStore();
                store.checkOnWorkerThread();
                store.checkInitialized();
                // Skipped only while connected to a service older than version 242600
                sendPending: {
                    // Pending events are sent when no service is connected, or when the connected
                    // service reports version 242600 or later. Only a connected service below that
                    // version makes the block exit early.
                    if (store.isServiceConnected()) {
                        ConfigManager configManager = ((MeasurementComponent) store.owner).configManager;
                        MeasurementComponent.requireStoreInitialized(configManager);
                        if (configManager.getServiceVersion() < 242600) {
                            break sendPending;
                        }
                    }
                    EventStore pendingStore = trackerOwner.getEventStore();
                    pendingStore.checkOnWorkerThread();
                    pendingStore.checkInitialized();
                    // The request is built with true and posted through runWhenConnected, so it is
                    // delivered once a connection exists rather than dropped.
                    PendingEvents pendingEvents = pendingStore.buildRequest(true);
                    pendingStore.runWhenConnected(new PostTask(pendingStore, pendingEvents, 2));
                }
                if (config.isEnabled(null, FeatureFlags.sgtmUploadEnabled)) {
                    ConfigManager configManager = componentA.configManager;
                    MeasurementComponent.requireStoreInitialized(configManager);
                    Context context = componentA.context;
                    // If the package does not match the package settings, the latency comes from
                    // the per-package flag. For example, with a flag value of 5000 the upload is
                    // scheduled with 5000 ms instead of the 1000 ms default.
                    if (!configManager.matchesPackage(context.getPackageName(), config.packageSettings)) {
                        l = config.getLong(context.getPackageName(), FeatureFlags.sgtmUploadMinLatency);
                    }
                    MeasurementComponent.requireInitialized(backgroundLogger);
                    Long latency = l;
                    backgroundLogger.verbose.logWithArg(latency, "[sgtm] Scheduling batch upload with minimum latency in millis");
                    MeasurementComponent.requirePresent(componentA.eventManager);
                    componentA.eventManager.scheduleUpload(l);
                }
                return;
            }
            case 5: {
                UploadController s = (UploadController) object;
                // The setup must run on the worker thread. Each component is constructed with the
                // controller, initialized, and only then published on the controller, so later
                // steps see only initialized parts.
                s.getWorker().checkOnWorkerThread();
                s.uploadConnection = new UploadConnection(s);
                EventDatabase u = new EventDatabase(s);
                u.initialize();
                s.database = u;
                ConfigSettings o = s.getConfig();
                ClientHolder b = s.clientHolder;
                Preconditions.checkNotNull(b);
                // The config receives the controller's client holder, and checkNotNull makes a
                // missing holder fail here rather than later.
                o.clientHolder = b;
                TriggerManager w = new TriggerManager(s);
                w.initialize();
                s.triggerManager = w;
                IdentityManager t = new IdentityManager(s);
                t.initialize();
                s.identityManager = t;
                AlarmScheduler v = new AlarmScheduler(s, 1);
                v.initialize();
                s.alarmScheduler = v;
                ClientStorage storage = new ClientStorage(s);
                storage.initialize();
                s.clientStorage = storage;
                s.eventProcessor = new EventProcessor(s);
                // A mismatch between initialized and expected components is only logged. Setup
                // still continues and marks the controller initialized.
                if (s.initializedCount != s.componentCount) {
                    ComponentLogger errorLogger = s.getLogger();
                    Integer initializedCount = s.initializedCount;
                    Integer componentCount = s.componentCount;
                    errorLogger.error.logWithArgs(initializedCount, componentCount, "Not all upload components initialized");
                }
                s.initialized.set(true);
                ComponentLogger f = s.getLogger();
                f.verbose.log("UploadController is now fully initialized");

                s.getWorker().checkOnWorkerThread();
                EventDatabase database = s.database;
                UploadController.checkInitialized(database);
                // Prepares the database only after the initialized flag is set, then checks thread
                // and initialization again before pruning trigger URIs.
                database.prepare();
                EventDatabase triggerDatabase = s.database;
                UploadController.checkInitialized(triggerDatabase);
                triggerDatabase.checkOnWorkerThread();
                triggerDatabase.checkInitialized();

                if (triggerDatabase.isAvailable()) {
                    FlagHolder flag = FeatureFlags.triggerUriMaxAge;
                    // A max age of 0 turns pruning off. Otherwise rows whose timestamp differs
                    // from now by more than the max age are deleted in either direction. For
                    // example, with now 10,000,000, a timestamp of 9,000,000 and a max age of
                    // 500,000, the difference of 1,000,000 exceeds the limit and the row is
                    // deleted.
                    if (((Long) flag.get(null)).longValue() != 0L) {
                        SQLiteDatabase sqLiteDatabase = triggerDatabase.getWritableDatabase();
                        MeasurementComponent component = (MeasurementComponent) triggerDatabase.owner;
                        int deleted = sqLiteDatabase.delete("trigger_uris",
                                "abs(timestamp_millis - ?) > cast(? as integer)",
                                new String[]{String.valueOf(System.currentTimeMillis()),
                                        String.valueOf(flag.get(null))});
                        if (deleted > 0) {
                            ComponentLogger n = component.logger;
                            MeasurementComponent.requireInitialized(n);
                            Integer rowsDeleted = deleted;
                            n.verbose.logWithArg(rowsDeleted, "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }

                // A stored value of 0 means no upload time was ever recorded, so it is seeded with
                // the current time before the queue is processed.
                if (s.triggerManager.lastUploadTimer.get() == 0L) {
                    LastUploadTimer uploadTimer = s.triggerManager.lastUploadTimer;
                    uploadTimer.set(System.currentTimeMillis());
                }
                s.processQueue();
                return;
            }
            case 6: {
                MeasurementComponent component = (MeasurementComponent) ((AppBroadcastReceiver) object).target;
                MeasurementComponent.requirePresent(component.eventManager);
                // Schedules an upload using the default delay flag, read at run time.
                component.eventManager.scheduleUpload((Long) FeatureFlags.defaultUploadDelay.get(null));
                return;
            }
            case 7: {
                MeasurementComponent component = (MeasurementComponent) object;
                ConfigManager configManager = component.configManager;
                MeasurementComponent.requireStoreInitialized(configManager);
                configManager.checkOnWorkerThread();
                // Only an eligibility value of exactly 1 proceeds. Any other value logs a warning
                // and does nothing else.
                if (configManager.getTriggerEligibility() == 1L) {
                    BackgroundTracker tracker = component.backgroundTracker;
                    MeasurementComponent.requireModuleInitialized(tracker);
                    tracker.checkOnWorkerThread();
                    // Any running scheduled task is stopped before a new thread starts the tracker
                    // task, so two never run together.
                    ScheduledTask task = tracker.scheduledTask;
                    if (task != null) {
                        task.stop();
                    }
                    MeasurementComponent.requireModuleInitialized(tracker);
                    ThreadTask threadTask = new ThreadTask(tracker, 3);
                    new Thread(threadTask).start();
                } else {
                    ComponentLogger logger = component.logger;
                    MeasurementComponent.requireInitialized(logger);
                    logger.warn.log("registerTrigger called but app not eligible");
                }
                return;
            }
            case 8: {
                SmoothScroller scroller = (SmoothScroller) object;
                // One animation frame of auto-scroll. The branch does nothing once animating is
                // false, and it stops reposting itself when the ramp-down has finished or
                // shouldAnimate() turns false.
                if (scroller.animating) {
                    boolean needsReset = scroller.needsReset;
                    ScrollerState state = scroller.scroller;
                    // A pending reset restarts the ramp from the current animation time. Setting
                    // deltaTime to the start time makes the first frame's elapsed time measure
                    // from the reset.
                    if (needsReset) {
                        scroller.needsReset = false;
                        long startTime = state.startTime = AnimationUtils.currentAnimationTimeMillis();
                        state.stopTime = -1L;
                        state.deltaTime = startTime;
                        state.stopValue = 0.5f;
                    }
                    // Stops only after stopTime is set (above 0) and the ramp-down period past it
                    // has elapsed, or as soon as the scroller no longer wants to animate.
                    if (state.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > state.stopTime + state.effectiveRampDown
                            || !scroller.shouldAnimate()) {
                        scroller.animating = false;
                    } else {
                        boolean needsCancel = scroller.needsCancel;
                        View targetView = scroller.target;
                        // Sends one synthetic ACTION_CANCEL (action 3) to the target view once, so
                        // an in-progress touch gesture ends before programmatic scrolling takes
                        // over.
                        if (needsCancel) {
                            scroller.needsCancel = false;
                            long uptime = SystemClock.uptimeMillis();
                            MotionEvent obtain = MotionEvent.obtain(uptime, uptime, 3, 0.0F, 0.0F, 0);
                            targetView.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        // A deltaTime of 0 means the ramp was never started, and computing a delta
                        // then is treated as a programming error.
                        if (state.deltaTime == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        float value = state.getValueAt(now);
                        long elapsed = now - state.deltaTime;
                        // deltaTime is advanced to now so the next frame measures only its own
                        // interval.
                        state.deltaTime = now;
                        // The ramp value is eased with 4v - 4v^2 before scaling the velocity
                        int delta = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * state.targetVelocityY);
                        scroller.targetList.scrollListBy(delta);
                        WeakHashMap animatorMap = ViewCompat.animatorMap;
                        // The same runnable is reposted for the next animation frame, which keeps
                        // the scroll loop running until the stop condition above is met.
                        targetView.postOnAnimation(this);
                    }
                }
                return;
            }
            case 9:
                ((ViewDragHelper) object).setDragState(0);
                return;
            case 10: {
                BottomSheetBehavior.StateSettlingTracker callback = (BottomSheetBehavior.StateSettlingTracker) object;
                // Clears the posted flag first, so continueSettlingToState can post this runnable
                // again if settling is still in progress.
                callback.isContinueSettlingRunnablePosted = false;
                BottomSheetBehavior behavior = (BottomSheetBehavior) callback.behavior;
                ViewDragHelper dragHelper = behavior.viewDragHelper;
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    callback.continueSettlingToState(callback.targetState);
                } else if (behavior.state == 2) {
                    behavior.setStateInternal(callback.targetState);
                }
                return;
            }
            case 11:
                ((androidx.fragment.app.c_2) object).y.onDismiss(null);
                return;
            case 12:
                ((androidx.fragment.app.i_2) object).f();
                throw null;
            case 13: {
                AnimatorHolder holder = (AnimatorHolder) object;
                // State 1 cancels the running animator. States 1 and 2 then both fade from the
                // current animated value to 0 over 500 ms and mark the holder as state 3. Any
                // other state returns without changing anything.
                int animationState = holder.animationState;
                ValueAnimator animator = holder.showHideAnimator;
                switch (animationState) {
                    case 1:
                        animator.cancel();
                        break;
                    case 2:
                        break;
                    default:
                        return;
                }
                holder.animationState = 3;
                animator.setFloatValues(((Float) animator.getAnimatedValue()).floatValue(), 0.0f);
                animator.setDuration(500L);
                animator.start();
                return;
            }
            case 14: {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) object;
                // Re-runs the layout manager's gap check, which is posted so it happens after the
                // current layout pass.
                layoutManager.checkForGaps();
                return;
            }
            case 15: {
                ResizableView view = (ResizableView) object;
                // Clears the stored runnable reference before refreshing the drawable state,
                // marking that no resolve is pending any more.
                view.resolveHoverRunnable = null;
                view.drawableStateChanged();
                return;
            }
            case 16: {
                SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) object;
                // The keyboard is shown only when a show request is still pending, and the flag is
                // cleared afterwards so a repeated post does not show it again.
                if (autoComplete.mHasPendingShowSoftInputRequest) {
                    InputMethodManager manager = (InputMethodManager) autoComplete.getContext().getSystemService("input_method");
                    manager.showSoftInput(autoComplete, 0);
                    autoComplete.mHasPendingShowSoftInputRequest = false;
                }
                return;
            }
            case 17: {
                ActionMenuView menuView = ((Toolbar) object).mMenuView;
                // Either the menu view or its presenter may be absent, and in that case nothing is
                // shown.
                if (menuView != null) {
                    MenuHelper presenter = menuView.mPresenter;
                    if (presenter != null) {
                        presenter.showOverflowMenu();
                    }
                }
                return;
            }
            case 18: {
                TextInputLayout layout = (TextInputLayout) object;
                View endIconView = layout.endLayout.endIconView;
                endIconView.performClick();
                // Jumping the drawables after the click leaves the icon's state drawables at their
                // final state, without an animated transition.
                endIconView.jumpDrawablesToCurrentState();
                return;
            }
            case 19: {
                MainActivity mainActivity = (MainActivity) object;
                // A once-a-second refresh that runs only while the state is Started and a
                // connection start time is recorded. When either condition fails, the runnable is
                // not reposted, which ends the loop.
                long connectedSince = mainActivity.connectedSince;
                Diagnostics stateHolder = mainActivity.connectionStateHolder;
                if (((ConnectionState2) stateHolder.state).equals(StartedState.INSTANCE) && connectedSince > 0L) {
                    mainActivity.updateConnectedTime(SystemClock.elapsedRealtime() - connectedSince);
                    DashboardStatePresentation details = UiHelpers.toConnectionDetails((ConnectionState2) stateHolder.state);
                    // Speeds are sampled only when the presented tone is Connected. Otherwise the
                    // speed texts are reset while the connected-time display keeps updating.
                    if (details.tone == ConnectionState.Connected) {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        long rxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
                        long txBytes = TrafficStats.getUidTxBytes(android.os.Process.myUid());
                        // TrafficStats returns -1 when per-UID counters are unsupported, and in
                        // that case the speed texts are reset instead of computing a rate.
                        if (rxBytes != -1L && txBytes != -1L) {
                            long lastSampleTime = mainActivity.lastSampleTime;
                            // A rate needs an earlier sample taken strictly before now. The first
                            // sample shows 0 for both speeds and only records the baseline.
                            if (lastSampleTime > 0L && elapsedRealtime > lastSampleTime) {
                                long elapsedDelta = elapsedRealtime - lastSampleTime;
                                TextView downloadTextView = mainActivity.downloadSpeedText;
                                if (downloadTextView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("downloadSpeedText");
                                    throw null;
                                }
                                // The current and previous received-byte counts and the
                                // milliseconds between samples go to computeRate, and the result
                                // is formatted for display. The upload line does the same with
                                // sent bytes.
                                downloadTextView.setText(UiHelpers.formatSpeed(MainActivity.computeRate(rxBytes, mainActivity.lastRxBytes, elapsedDelta)));
                                TextView uploadTextView = mainActivity.uploadSpeedText;
                                if (uploadTextView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("uploadSpeedText");
                                    throw null;
                                }
                                uploadTextView.setText(UiHelpers.formatSpeed(MainActivity.computeRate(txBytes, mainActivity.lastTxBytes, elapsedDelta)));
                            } else {
                                TextView downloadTextView = mainActivity.downloadSpeedText;
                                if (downloadTextView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("downloadSpeedText");
                                    throw null;
                                }
                                downloadTextView.setText(UiHelpers.formatSpeed(0L));
                                TextView uploadTextView = mainActivity.uploadSpeedText;
                                if (uploadTextView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("uploadSpeedText");
                                    throw null;
                                }
                                uploadTextView.setText(UiHelpers.formatSpeed(0L));
                            }
                            // The baseline is stored after every successful read, including the
                            // first, so the next tick computes over a one-tick interval.
                            mainActivity.lastRxBytes = rxBytes;
                            mainActivity.lastTxBytes = txBytes;
                            mainActivity.lastSampleTime = elapsedRealtime;
                        } else {
                            mainActivity.resetSpeedTexts();
                        }
                    } else {
                        mainActivity.resetSpeedTexts();
                    }
                    // Reposted on the activity handler with a 1000 ms delay, which gives the
                    // one-second refresh rate.
                    mainActivity.handler.postDelayed(this, 1000L);
                }
                return;
            }
            case 20:
                ((ClientConnection) object).handleConnection();
                return;
            case 21: {
                ConnectionController apiClient = ((ClientConnection) ((ChainPolicy) object).connection).client;
                // The disconnect reason text starts with the client's runtime class name.
                apiClient.select(apiClient.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            }
            case 22:
                ((SignInHandler) object).callbacks.deliver(new ConnectionResult(4, null, null));
                return;
            case 23:
                ((PendingCall) object).run();
                return;
            default:
                throw null;
        }
    }
}
