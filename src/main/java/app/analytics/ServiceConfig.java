/*
 * Immutable value holding a start and end time, an enabled flag and an n4 settings object; it has
 * no behaviour of its own.
 */
package app.analytics;

import com.google.android.gms.internal.measurement.n4;

public final class ServiceConfig {
   public final long endTime;
   public final boolean enabled;
   public final n4 settings;
   public final long startTime;

   public ServiceConfig(long startTime, long endTime, boolean enabled, n4 settings) {
      this.startTime = startTime;
      this.endTime = endTime;
      this.enabled = enabled;
      this.settings = settings;
   }
}
