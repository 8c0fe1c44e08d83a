/*
 * Refreshes a delay-test list when posted as a Runnable. Each run first clears a shared flag. It
 * then checks that the activity's activeSubscriptionDialog is the same object stored in
 * resultHolder. Only in that case does it rebuild countryByCode on the activity, recompute the
 * filtered, sorted records into presenter, tell the adapter to redraw and stamp the refresh time.
 * The Ref fields are boxes shared with whoever built this object, so writes to their element are
 * seen by that code and by later runs.
 */
package app.vpn;

import android.os.SystemClock;

import com.whitedns.vpn.MainActivity;

import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class DelayTestUpdater implements Runnable {
   /**
    * All fields are fixed by the constructor, but the Ref boxes stay mutable and run reads or
    * writes their element.
    */
   public final kotlin.jvm.internal.Ref.BooleanRef profile;
   public final MainActivity activity;
   public final kotlin.jvm.internal.Ref.ObjectRef resultHolder;
   public final SubscriptionStore delayTestFuture;
   public final String pendingAutoImportConfig;
   public final List importedSubscription;
   public final kotlin.jvm.internal.Ref.ObjectRef presenter;
   public final ConnectionTestAdapter woff;
   public final kotlin.jvm.internal.Ref.ObjectRef watchdogScheduler;
   public final Set expectedReportedCount;
   public final Set pendingImportTagSet;
   public final Set regionSet;
   public final Set coloSet;
   public final Locale vpnAppScreeningCacheTtlMs;

   public DelayTestUpdater(kotlin.jvm.internal.Ref.BooleanRef profile, MainActivity activity, kotlin.jvm.internal.Ref.ObjectRef resultHolder, SubscriptionStore delayTestFuture, String pendingAutoImportConfig, List importedSubscription, kotlin.jvm.internal.Ref.ObjectRef presenter, ConnectionTestAdapter woff, kotlin.jvm.internal.Ref.ObjectRef watchdogScheduler, Set expectedReportedCount, Set pendingImportTagSet, Set regionSet, Set coloSet, Locale vpnAppScreeningCacheTtlMs) {
      this.profile = profile;
      this.activity = activity;
      this.resultHolder = resultHolder;
      this.delayTestFuture = delayTestFuture;
      this.pendingAutoImportConfig = pendingAutoImportConfig;
      this.importedSubscription = importedSubscription;
      this.presenter = presenter;
      this.woff = woff;
      this.watchdogScheduler = watchdogScheduler;
      this.expectedReportedCount = expectedReportedCount;
      this.pendingImportTagSet = pendingImportTagSet;
      this.regionSet = regionSet;
      this.coloSet = coloSet;
      this.vpnAppScreeningCacheTtlMs = vpnAppScreeningCacheTtlMs;
   }

   @Override
   public final void run() {
      // Cleared before any check, so the flag is false after every run, even when the refresh is
      // skipped or the throw below happens.
      this.profile.element = false;
      MainActivity activity = this.activity;
      kotlin.jvm.functions.Function1 currentTab = activity.activeSubscriptionDialog;
      Object listener = this.resultHolder.element;
      if (listener == null) {
         // Throws when resultHolder was never filled; the throw null after it is never reached.
         kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("pageDelayTestListener");
         throw null;
      }

      // Only refresh when the page that started the test is still shown.
      if (currentTab == listener) {
         // countryByCode is replaced before filterAndSortRecords runs, and that call is handed the
         // activity itself.
         activity.countryByCode = MainActivity.collectByKey(this.delayTestFuture, this.pendingAutoImportConfig, this.importedSubscription);
         this.presenter.element = MainActivity.filterAndSortRecords(this.expectedReportedCount, this.pendingImportTagSet, this.importedSubscription, this.regionSet, activity, this.coloSet, this.vpnAppScreeningCacheTtlMs);
         // The adapter is notified only after presenter.element holds the new list, so it redraws from
         // that list.
         this.woff.notifyDataSetChanged();
         // elapsedRealtime counts milliseconds since boot and ignores wall-clock changes; it is
         // written only when a refresh happened.
         this.watchdogScheduler.element = SystemClock.elapsedRealtime();
      }
   }
}
