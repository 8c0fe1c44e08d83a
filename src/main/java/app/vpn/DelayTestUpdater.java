package app.vpn;

import android.os.SystemClock;

import com.whitedns.vpn.MainActivity;

import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Posted to refresh the delay-test list once results arrive; the holder fields are shared mutable
 * cells read at run time, not at construction.
 */
public final class DelayTestUpdater implements Runnable {
   public final J2.o_2 profile;
   public final MainActivity activity;
   public final J2.r_2 resultHolder;
   public final SubscriptionStore delayTestFuture;
   public final String pendingAutoImportConfig;
   public final List importedSubscription;
   public final J2.r_2 presenter;
   public final ConnectionTestAdapter woff;
   public final J2.r_2 watchdogScheduler;
   public final Set expectedReportedCount;
   public final Set pendingImportTagSet;
   public final Set regionSet;
   public final Set coloSet;
   public final Locale vpnAppScreeningCacheTtlMs;

   public DelayTestUpdater(J2.o_2 profile, MainActivity activity, J2.r_2 resultHolder, SubscriptionStore delayTestFuture, String pendingAutoImportConfig, List importedSubscription, J2.r_2 presenter, ConnectionTestAdapter woff, J2.r_2 watchdogScheduler, Set expectedReportedCount, Set pendingImportTagSet, Set regionSet, Set coloSet, Locale vpnAppScreeningCacheTtlMs) {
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
      // Clears the pending flag first so a new update can be scheduled even when this one does
      // nothing.
      this.profile.o = false;
      MainActivity activity = this.activity;
      I2.l_2 currentTab = activity.current_tab;
      Object listener = this.resultHolder.o;
      if (listener == null) {
         // An unset listener ends the run by throwing instead of comparing against null.
         J2.i_2.h("pageDelayTestListener");
         throw null;
      }

      // Only refresh when the page that started the test is still shown.
      if (currentTab == listener) {
         // countryByCode is rebuilt before filtering so the records are sorted against current
         // data.
         activity.countryByCode = MainActivity.collectByKey(this.delayTestFuture, this.pendingAutoImportConfig, this.importedSubscription);
         this.presenter.o = MainActivity.filterAndSortRecords(this.expectedReportedCount, this.pendingImportTagSet, this.importedSubscription, this.regionSet, activity, this.coloSet, this.vpnAppScreeningCacheTtlMs);
         // The adapter is notified only after presenter.o holds the new list, so it redraws from
         // that list.
         this.woff.notifyDataSetChanged();
         // Stamps the refresh time on the monotonic clock, which wall-clock changes do not move.
         this.watchdogScheduler.o = SystemClock.elapsedRealtime();
      }
   }
}
