/*
 * Runs one deferred task chosen by an integer kind against a single target object, so one Runnable
 * type can be posted for many unrelated jobs. Some kinds contain real logic: stepping every spring
 * animation by one frame and reposting itself, loading emoji font metadata and reporting the
 * outcome, sending process pause and stop events, emitting a particle burst, and recreating an
 * activity. The other kinds forward to one or two calls on a widget, delegate, scanner, refresher
 * or the main activity. The target must have the type its kind expects, or the cast in run()
 * throws ClassCastException.
 */
package ui.overlay;

import androidx.core.graphics.FailedUpdateState;
import androidx.core.provider.FontsContractCompat;
import core.ValuePair;

import androidx.emoji2.text.MetadataRepo;

import androidx.dynamicanimation.animation.AnimationHandler;
import androidx.dynamicanimation.animation.FrameTick;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.MotionState;
import androidx.dynamicanimation.animation.ScaleListener;
import androidx.dynamicanimation.animation.SpringForce;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import androidx.emoji2.text.p_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.journeyapps.barcodescanner.BarcodeView;
import com.whitedns.vpn.MainActivity;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;

import androidx.collection.SimpleArrayMap;

import app.vpn.ActionOwner;
import app.vpn.Particle;
import app.vpn.ConnectionOrbView;

import solar.PermissionLauncher;

import posting.PostedTask;

import kotlin.jvm.functions.Function0;

import policy.ChainPolicy;

import androidx.emoji2.text.EmojiCompat;

import util.IntHashUtils;
import trace.TraceHelper;
import androidx.core.os.TraceCompat;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.graphics.TypefaceCompatUtil;
import androidx.customview.widget.ViewDragHelper;
import fields.FieldDelegate;
import com.google.android.material.textfield.DropdownMenuEndIconDelegate;
import scanner.ScannerControl;
import refresh.RefreshRequest;
import refresh.Refresher;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import androidx.core.app.ActivityRecreator;

/**
 * Runs one of several deferred tasks on {@link #target}, chosen by {@link #kind}.
 */
public final class OverlayDispatcher implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * Stores both values unchecked, so a mismatched kind and target only fails when run() casts
     * the target.
     */
    public OverlayDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // Kinds 0 to 16 have their own cases; any other value, negatives included, goes to the
        // default branch, so its target must be an Activity.
        switch (this.kind) {
            case 0: {
                OverlayView overlayView = ((Overlay) this.target).overlayView;
                // The view is removed only when its parent is a ViewGroup; a view with no parent
                // is left as it is.
                ViewParent parent = overlayView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(overlayView);
                    return;
                }
                return;
            }
            case 1: {
                AnimationHandler.AnimationCallbackDispatcher frameTask = ((AnimationHandler) this.target).frameTask;
                // frameTime is read once and shared by every animation in this pass, so all
                // springs advance from the same clock reading.
                long frameTime = SystemClock.uptimeMillis();
                AnimationHandler handler = (AnimationHandler) frameTask.owner;
                // now is a second reading, used only to decide whether a delayed start has
                // expired.
                long now = SystemClock.uptimeMillis();
                // The size is re-read on each pass and finished entries are nulled rather than
                // removed, so indices stay stable during the walk; the nulls are swept after the
                // loop.
                for (int i = 0; i < handler.animations.size(); i++) {
                    SpringAnimation animation = (SpringAnimation) handler.animations.get(i);
                    if (animation == null) {
                        continue;
                    }
                    SimpleArrayMap delayedStarts = handler.delayedStarts;
                    Long startTime = (Long) delayedStarts.get(animation);
                    if (startTime != null) {
                        // Still waiting for its start delay.
                        if (startTime >= now) {
                            continue;
                        }
                        // Once the delay has passed, the entry is dropped so later frames skip
                        // this check.
                        delayedStarts.remove(animation);
                    }
                    long lastFrameTime = animation.lastFrameTime;
                    // A lastFrameTime of 0 marks the first frame: it only records the time and
                    // applies the current value, since there is no elapsed interval to integrate
                    // yet.
                    if (lastFrameTime == 0L) {
                        animation.lastFrameTime = frameTime;
                        animation.applyValue(animation.value);
                        continue;
                    }
                    animation.lastFrameTime = frameTime;
                    float durationScale = SpringAnimation.handler().durationScale;
                    // Elapsed time is divided by the duration scale, and a scale of 0 gives a very
                    // large delta so the spring settles in one step; for example, 16 ms elapsed at
                    // scale 0.5 gives a delta of 32.
                    long delta = durationScale == 0.0f ? Integer.MAX_VALUE : ((long) ((frameTime - lastFrameTime) / durationScale));
                    boolean finished;
                    // An end request jumps straight to the final position with zero velocity,
                    // first adopting any pending target.
                    if (animation.endRequested) {
                        float pendingPosition = animation.pendingPosition;
                        // Float.MAX_VALUE is the sentinel meaning no pending position.
                        if (pendingPosition != Float.MAX_VALUE) {
                            SpringForce spring = animation.spring;
                            spring.finalPosition = pendingPosition;
                            animation.pendingPosition = Float.MAX_VALUE;
                        }
                        SpringForce spring = animation.spring;
                        animation.value = (float) spring.finalPosition;
                        animation.velocity = 0.0f;
                        animation.endRequested = false;
                        finished = true;
                    } else {
                        // A new target arrived mid-flight, so the frame is split in half: the
                        // first half runs against the old final position and the second against
                        // the new one. For example, a delta of 32 runs 16 against each; an odd
                        // delta loses 1 ms to integer division.
                        if (animation.pendingPosition != Float.MAX_VALUE) {
                            SpringForce spring = animation.spring;
                            MotionState halfway = spring.update(animation.value, animation.velocity, delta / 2L);
                            SpringForce nextSpring = animation.spring;
                            nextSpring.finalPosition = animation.pendingPosition;
                            animation.pendingPosition = Float.MAX_VALUE;
                            MotionState state = nextSpring.update(halfway.value, halfway.velocity, delta / 2L);
                            animation.value = state.value;
                            animation.velocity = state.velocity;
                        } else {
                            MotionState state = animation.spring.update(animation.value, animation.velocity, delta);
                            animation.value = state.value;
                            animation.velocity = state.velocity;
                        }
                        // Keeps the value within the finite float range, from -Float.MAX_VALUE to
                        // Float.MAX_VALUE.
                        float raised = Math.max(animation.value, -3.4028235E38f);
                        animation.value = raised;
                        animation.value = Math.min(raised, Float.MAX_VALUE);
                        float velocity = animation.velocity;
                        SpringForce spring = animation.spring;
                        // The spring counts as settled when both the speed and the distance to the
                        // target fall under the spring's thresholds; the value is then snapped
                        // exactly to the target.
                        if (Math.abs(velocity) < spring.velocityThreshold && Math.abs(animation.value - (float) spring.finalPosition) < spring.valueThreshold) {
                            animation.value = (float) animation.spring.finalPosition;
                            animation.velocity = 0.0f;
                            finished = true;
                        } else {
                            finished = false;
                        }
                    }
                    // The value is clamped again after both branches, so the end-request path is
                    // bounded too before the value is applied.
                    float lowered = Math.min(animation.value, Float.MAX_VALUE);
                    animation.value = lowered;
                    float clamped = Math.max(lowered, -3.4028235E38f);
                    animation.value = clamped;
                    animation.applyValue(clamped);
                    if (finished) {
                        // Finishing removes the animation from the current handler: its
                        // delayed-start entry is dropped and its slot nulled, and listDirty is
                        // raised so the sweep below compacts the list.
                        animation.running = false;
                        AnimationHandler current = SpringAnimation.handler();
                        current.delayedStarts.remove(animation);
                        ArrayList active = current.animations;
                        int index = active.indexOf(animation);
                        if (index >= 0) {
                            active.set(index, null);
                            current.listDirty = true;
                        }
                        // Resetting lastFrameTime to 0 makes a restarted animation take the
                        // first-frame path again.
                        animation.lastFrameTime = 0L;
                        // Any non-null end listener makes this loop throw the value from
                        // invalidElement; with no listeners, or only null entries, it falls
                        // through.
                        for (int j = 0; j < animation.endListeners.size(); j++) {
                            ArrayList endListeners = animation.endListeners;
                            if (endListeners.get(j) != null) {
                                throw IntHashUtils.invalidElement(endListeners, j);
                            }
                        }
                        ArrayList endListeners = animation.endListeners;
                        // The list is walked from the end so each removal leaves the entries not
                        // yet visited in place.
                        for (int j = endListeners.size() - 1; j >= 0; j--) {
                            if (endListeners.get(j) == null) {
                                endListeners.remove(j);
                            }
                        }
                    }
                }
                ArrayList animations = handler.animations;
                // Compaction runs only when something finished in this pass; walking backwards
                // keeps the removal indices valid.
                if (handler.listDirty) {
                    for (int i = animations.size() - 1; i >= 0; i--) {
                        if (animations.get(i) == null) {
                            animations.remove(i);
                        }
                    }
                    // On API 33 and later, once no animations remain, the duration-scale listener
                    // is unregistered and its holder cleared.
                    if (animations.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        ValuePair scaleHolder = handler.scaleHolder;
                        ValueAnimator.unregisterDurationScaleChangeListener((ScaleListener) scaleHolder.first);
                        scaleHolder.first = null;
                    }
                    handler.listDirty = false;
                }
                // A new frame callback is posted only while animations remain, so the loop stops
                // by itself once all have finished.
                if (animations.size() > 0) {
                    ValuePair frameScheduler = handler.frameScheduler;
                    FrameTick frameTick = new FrameTick(handler.dispatcher);
                    Choreographer choreographer = (Choreographer) frameScheduler.first;
                    choreographer.postFrameCallback(frameTick);
                }
                return;
            }
            case 2:
                MaterialButton.a((MaterialButton) this.target);
                return;
            case 3:
                ((CarouselLayoutManager) this.target).c0();
                return;
            case 4:
                PermissionLauncher.launch((PermissionLauncher) this.target);
                return;
            case 5: {
                p_2 loader = (p_2) this.target;
                // If h is null while d is held, the task returns without loading anything.
                synchronized (loader.d) {
                    if (loader.h == null) {
                        return;
                    }
                }
                Throwable failure;
                load: {
                    FontsContractCompat.FontInfo font;
                    int resultCode;
                    try {
                        // c() supplies the font info. Result code 0 goes on to build the typeface,
                        // while any other code, or an exception from c(), ends in the onFailed
                        // report.
                        font = loader.c();
                        resultCode = font.resultCode;
                        if (resultCode == 2) {
                            synchronized (loader.d) {
                            }
                        }
                    } catch (Throwable th) {
                        failure = th;
                        // Breaking out of the labelled block jumps straight to the failure report
                        // below.
                        break load;
                    }
                    if (resultCode == 0) {
                        try {
                            MetadataRepo metadata;
                            try {
                                int traceMarker = TraceHelper.marker;
                                // The trace sections are nested, and every path, normal or
                                // exceptional, ends the sections it opened, so begin and end calls
                                // stay paired on this thread.
                                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                                Context context = loader.a_3;
                                FontsContractCompat.FontInfo[] fonts = {font};
                                FailedUpdateState typefaceLoader = TypefaceCompat.sTypefaceCompatImpl;
                                TraceCompat.beginSection("TypefaceCompat.createFromFontInfo");
                                Typeface typeface;
                                try {
                                    // The finally closes the TypefaceCompat trace section even
                                    // when creating the typeface throws.
                                    typeface = TypefaceCompat.sTypefaceCompatImpl.createTypeface(context, fonts, 0);
                                } finally {
                                    Trace.endSection();
                                }
                                // The font file is also memory-mapped; both the mapping and the
                                // typeface are required, or the load fails with an exception.
                                MappedByteBuffer buffer = TypefaceCompatUtil.mmap(loader.a_3, null, font.location);
                                if (buffer == null || typeface == null) {
                                    throw new RuntimeException("Unable to open file.");
                                }
                                try {
                                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                                    metadata = new MetadataRepo(typeface, FailedUpdateState.readMetadata(buffer));
                                } catch (Throwable th) {
                                    int marker = TraceHelper.marker;
                                    Trace.endSection();
                                    throw th;
                                }
                                Trace.endSection();
                            } catch (Throwable th) {
                                int marker = TraceHelper.marker;
                                Trace.endSection();
                                throw th;
                            }
                            Trace.endSection();
                            // The callback is read again under the lock, so if h became null
                            // during loading the result is dropped; b() is called either way.
                            synchronized (loader.d) {
                                EmojiCompat.MetadataRepoLoaderCallback callback = loader.h;
                                if (callback != null) {
                                    callback.onLoaded(metadata);
                                }
                            }
                            loader.b();
                            return;
                        } catch (Throwable th) {
                            failure = th;
                        }
                    } else {
                        try {
                            // The exception is thrown and caught at once, so a non-zero code
                            // reaches the shared failure path as a Throwable that carries the
                            // code.
                            throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                        } catch (Throwable th) {
                            failure = th;
                        }
                    }
                }
                // Uses the same locking as the success path: onFailed runs only if a callback is
                // still set, and then b() is called.
                synchronized (loader.d) {
                    EmojiCompat.MetadataRepoLoaderCallback callback = loader.h;
                    if (callback != null) {
                        callback.onFailed(failure);
                    }
                }
                loader.b();
                return;
            }
            case 6: {
                ProcessLifecycleOwner lifecycleOwner = (ProcessLifecycleOwner) this.target;
                int resumedCount = lifecycleOwner.resumedCounter;
                LifecycleRegistry registry = lifecycleOwner.registry;
                // With no resumed activities, ON_PAUSE is sent and pauseSent is set. ON_STOP
                // follows only if nothing is started and a pause has been sent, either now or
                // earlier.
                if (resumedCount == 0) {
                    lifecycleOwner.pauseSent = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (lifecycleOwner.startedCounter == 0 && lifecycleOwner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    lifecycleOwner.stopSent = true;
                    return;
                }
                return;
            }
            case 7: {
                View view = (View) this.target;
                // Flag 1 is the implicit-show flag of InputMethodManager.showSoftInput.
                view.getContext().getSystemService(InputMethodManager.class).showSoftInput(view, 1);
                return;
            }
            case 8: {
                SideSheetBehavior.StateSettlingTracker settleRunnable = (SideSheetBehavior.StateSettlingTracker) this.target;
                // The posted flag is cleared first, so it is false on every return path below.
                settleRunnable.isContinueSettlingRunnablePosted = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settleRunnable.behavior;
                ViewDragHelper dragHelper = sideSheetBehavior.viewDragHelper;
                // While the drag helper is still settling, the settle step is repeated toward the
                // same target. Once settling ends, or if there is no helper, a behavior still in
                // state 2 is moved to the target state.
                if (dragHelper == null || !dragHelper.continueSettling(true)) {
                    if (sideSheetBehavior.state == 2) {
                        sideSheetBehavior.setStateInternal(settleRunnable.targetState);
                        return;
                    }
                    return;
                }
                settleRunnable.continueSettlingToState(settleRunnable.targetState);
                return;
            }
            case 9:
                ((FieldDelegate) this.target).updateIcon(true);
                return;
            case 10: {
                DropdownMenuEndIconDelegate dropdownDelegate = (DropdownMenuEndIconDelegate) this.target;
                // The popup state is read once and used for both the icon and the stored flag, so
                // the two agree.
                boolean popupShowing = dropdownDelegate.autoComplete.isPopupShowing();
                dropdownDelegate.updateIcon(popupShowing);
                dropdownDelegate.popupShowing = popupShowing;
                return;
            }
            case 11: {
                TextInputLayout textInputLayout = (TextInputLayout) this.target;
                textInputLayout.getEditText().requestLayout();
                return;
            }
            case 12:
                ScannerControl.restart((BarcodeView) ((ChainPolicy) this.target).view);
                return;
            case 13: {
                Refresher refresher = ((RefreshRequest) this.target).refresher;
                // scheduled is cleared before refresh() runs, so it is already false if refresh()
                // reads it or sets it again.
                refresher.scheduled = false;
                refresher.refresh();
                return;
            }
            case 14: {
                ConnectionOrbView connectionOrbView = (ConnectionOrbView) this.target;
                // The burst happens only while the orb is pressed; otherwise the task does
                // nothing.
                if (connectionOrbView.isPressed()) {
                    float centerX = connectionOrbView.getWidth() / 2.0f;
                    float centerY = connectionOrbView.getHeight() / 2.0f;
                    int[] colors = connectionOrbView.particleColors();
                    // Burst of 80 particles from the orb's edge; at most 300 are kept.
                    for (int i = 0; i < 80; i++) {
                        Random random = Random.Default;
                        // Each particle starts on the orb's circle at a random angle and moves
                        // outward along it at 25 to 90 dp divided by 12. It also gets a size of
                        // 0.8 to 2.2 dp, a value from 600 to 1100, a value from 0.4 to 0.7 and one
                        // of the first three colors.
                        float angle = random.nextFloat() * 2.0f * 3.1415927f;
                        float speed = connectionOrbView.dp(25.0f + (random.nextFloat() * 65.0f)) / 12.0f;
                        float radius = connectionOrbView.radius;
                        connectionOrbView.particles.add(new Particle(((float) Math.cos(angle)) * radius + centerX, ((float) Math.sin(angle)) * radius + centerY, ((float) Math.cos(angle)) * speed, ((float) Math.sin(angle)) * speed, connectionOrbView.dp((random.nextFloat() * 1.4f) + 0.8f), (random.nextFloat() * 500.0f) + 600.0f, (random.nextFloat() * 0.3f) + 0.4f, colors[Random.Default.nextInt(3)], false));
                    }
                    ArrayList particles = connectionOrbView.particles;
                    // New particles are appended, so index 0 holds the earliest one; for example,
                    // 250 existing particles plus 80 new ones removes 30.
                    while (particles.size() > 300) {
                        particles.remove(0);
                    }
                    connectionOrbView.invalidate();
                    return;
                }
                return;
            }
            case 15: {
                Function0 action = ((ActionOwner) this.target).action;
                // A null action is skipped without error.
                if (action != null) {
                    action.invoke();
                    return;
                }
                return;
            }
            case 16: {
                MainActivity mainActivity = (MainActivity) this.target;
                // Runs only when confirmExit is false: the page host is hidden (8 is View.GONE),
                // emptied of children, and then flushPendingAnnouncement is called.
                if (!mainActivity.confirmExit) {
                    ViewGroup viewGroup = mainActivity.connectionTestingPageHost;
                    if (viewGroup == null) {
                        // throwUninitializedPropertyAccessException throws, so the throw null after it is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("connectionTestingPageHost");
                        throw null;
                    }
                    viewGroup.setVisibility(8);
                    ViewGroup viewGroup2 = mainActivity.connectionTestingPageHost;
                    if (viewGroup2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("connectionTestingPageHost");
                        throw null;
                    }
                    viewGroup2.removeAllViews();
                    MainActivity.flushPendingAnnouncement(mainActivity);
                    return;
                }
                return;
            }
            default: {
                Activity activity = (Activity) this.target;
                // A finishing activity is left alone.
                if (activity.isFinishing()) {
                    return;
                }
                int sdk = Build.VERSION.SDK_INT;
                // From API 28 on, recreate() is used directly.
                if (sdk >= 28) {
                    Class threadClass = ActivityRecreator.activityThreadClass;
                    activity.recreate();
                    return;
                }
                Class threadClass = ActivityRecreator.activityThreadClass;
                // On API 26 and 27 the relaunch method must be present, and below API 28 one of
                // the performStop methods must also exist; otherwise control goes straight to
                // recreate().
                boolean isOreo = sdk == 26 || sdk == 27;
                Method relaunchMethod = ActivityRecreator.requestRelaunchActivityMethod;
                // Older releases relaunch through the activity thread; any failure falls back to recreate().
                if ((!isOreo || relaunchMethod != null) && (ActivityRecreator.performStopActivity2ParamsMethod != null || ActivityRecreator.performStopActivity3ParamsMethod != null)) {
                    try {
                        // The token and main thread are read by reflection; if either is null, or
                        // reading throws, control falls through to the plain recreate() at the
                        // end.
                        Object token = ActivityRecreator.tokenField.get(activity);
                        if (token != null) {
                            Object mainThread = ActivityRecreator.mainThreadField.get(activity);
                            if (mainThread != null) {
                                Application application = activity.getApplication();
                                ActivityRecreator.LifecycleCheckCallbacks callbacks = new ActivityRecreator.LifecycleCheckCallbacks(activity);
                                // The lifecycle callbacks are registered before the relaunch and
                                // handed to a posted task with the token. A second task carrying
                                // the application and callbacks is posted on both the success and
                                // the exception path.
                                application.registerActivityLifecycleCallbacks(callbacks);
                                Handler handler = ActivityRecreator.mainHandler;
                                handler.post(new PostedTask(callbacks, 1, token));
                                try {
                                    // Only API 26 and 27 call the relaunch method with these nine
                                    // arguments; lower APIs call recreate() inside the same
                                    // registration window.
                                    if (sdk == 26 || sdk == 27) {
                                        relaunchMethod.invoke(mainThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                    } else {
                                        activity.recreate();
                                    }
                                } catch (Throwable th) {
                                    handler.post(new PostedTask(application, 2, callbacks));
                                    // The rethrown error is caught by the outer catch, which leads
                                    // to the fallback recreate() below.
                                    throw th;
                                }
                                handler.post(new PostedTask(application, 2, callbacks));
                                return;
                            }
                        }
                    } catch (Throwable unused) {
                    }
                }
                activity.recreate();
                return;
            }
        }
    }
}
