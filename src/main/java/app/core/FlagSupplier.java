/*
 * Serves several roles from one class, picked by the integer index fixed at construction. As a
 * value source, getValue switches on the index and returns one measurement flag read by name with
 * a literal default, so a caller must know which boxed type its index yields. As a version source
 * it forwards remote and local version lookups to the static DynamiteModule methods. Its
 * change-listener callbacks do nothing. getInstance lazily creates a shared object with index 0,
 * and the constants flag3 to flag29 cover the other indexes.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.internal.measurement.A1_2;
import com.google.android.gms.internal.measurement.B1;
import com.google.android.gms.internal.measurement.C1_2;
import com.google.android.gms.internal.measurement.Q1;
import com.google.android.gms.internal.measurement.S1_2;
import com.google.android.gms.internal.measurement.T1_2;
import com.google.android.gms.internal.measurement.V1_2;
import com.google.android.gms.internal.measurement.W1;
import com.google.android.gms.internal.measurement.X1_2;
import com.google.android.gms.internal.measurement.Y1_2;
import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.f2_2;
import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.internal.measurement.g2_2;
import com.google.android.gms.internal.measurement.h2_2;
import com.google.android.gms.internal.measurement.k1_2;
import com.google.android.gms.internal.measurement.l1_2;
import com.google.android.gms.internal.measurement.n1_2;
import com.google.android.gms.internal.measurement.r1_2;
import com.google.android.gms.internal.measurement.s1_2;
import com.google.android.gms.internal.measurement.s2_2;
import com.google.android.gms.internal.measurement.t1_2;
import com.google.android.gms.internal.measurement.t2_2;
import com.google.android.gms.internal.measurement.u2_2;

import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.measurement.internal.FlagRegistry;
import com.google.android.gms.measurement.internal.ValueSource;
import app.widget.ChangeListener;

import java.util.List;

public final class FlagSupplier implements DynamiteModule.VersionPolicy.IVersions, ChangeListener, ValueSource {
    /**
     * Written only by getInstance, on its first call. It holds the index-0 object, which getValue
     * sends to the default branch.
     */
    public static FlagSupplier instance;
    /**
     * Each constant's index picks its switch branch. flag29, like index 0, has no case of its own
     * and reaches the default branch.
     */
    public static final FlagSupplier flag3 = new FlagSupplier(3);
    public static final FlagSupplier flag4 = new FlagSupplier(4);
    public static final FlagSupplier flag5 = new FlagSupplier(5);
    public static final FlagSupplier flag6 = new FlagSupplier(6);
    public static final FlagSupplier flag7 = new FlagSupplier(7);
    public static final FlagSupplier flag8 = new FlagSupplier(8);
    public static final FlagSupplier flag9 = new FlagSupplier(9);
    public static final FlagSupplier flag10 = new FlagSupplier(10);
    public static final FlagSupplier flag11 = new FlagSupplier(11);
    public static final FlagSupplier flag12 = new FlagSupplier(12);
    public static final FlagSupplier flag13 = new FlagSupplier(13);
    public static final FlagSupplier flag14 = new FlagSupplier(14);
    public static final FlagSupplier flag15 = new FlagSupplier(15);
    public static final FlagSupplier flag16 = new FlagSupplier(16);
    public static final FlagSupplier flag17 = new FlagSupplier(17);
    public static final FlagSupplier flag18 = new FlagSupplier(18);
    public static final FlagSupplier flag19 = new FlagSupplier(19);
    public static final FlagSupplier flag20 = new FlagSupplier(20);
    public static final FlagSupplier flag21 = new FlagSupplier(21);
    public static final FlagSupplier flag22 = new FlagSupplier(22);
    public static final FlagSupplier flag23 = new FlagSupplier(23);
    public static final FlagSupplier flag24 = new FlagSupplier(24);
    public static final FlagSupplier flag25 = new FlagSupplier(25);
    public static final FlagSupplier flag26 = new FlagSupplier(26);
    public static final FlagSupplier flag27 = new FlagSupplier(27);
    public static final FlagSupplier flag28 = new FlagSupplier(28);
    public static final FlagSupplier flag29 = new FlagSupplier(29);
    /**
     * Fixed per object and read only by getValue. Any value outside 3 to 28 falls to default.
     */
    public final int index;

    public FlagSupplier(int index) {
        this.index = index;
    }

    /**
     * Synchronized so that concurrent first calls cannot build two objects. Later calls return the
     * same one.
     */
    public static synchronized FlagSupplier getInstance() {
        if (instance == null) {
            instance = new FlagSupplier(0);
        }
        return instance;
    }

    @Override
    public Object getValue() {
        // Result types by index: Boolean for 3, for 24 to 28 and for the default branch. Long for
        // 4, 8, 10 to 13 and 22. String for 5, 7, 16, 20 and 21. Integer for 6, 9, 14, 15, 17, 18,
        // 19 and 23. Casting the result to the wrong type throws ClassCastException.
        switch (this.index) {
            case 3: {
                // The cast checks the run-time type of the chained static value and throws
                // ClassCastException on a mismatch. The returned flag comes from a separate
                // accessor.
                l1_2 config = (l1_2) k1_2.p.o.o;
                // Unboxes the flag and wraps it in a new Boolean. The result is equal to
                // Boolean.TRUE or Boolean.FALSE under equals, but it is a distinct object under
                // ==.
                return new Boolean((Boolean) n1_2.b.get());
            }
            case 4: {
                List registry = FlagRegistry.flags;
                e1_2.p.get();
                // The call passes an int key, the literal 3600000L and the flag name. The object
                // returned by get is cast to Long unchanged.
                return (Long) g1_2.a.h(1, 3600000L, "measurement.app_uninstalled_additional_ad_id_cache_time").get();
            }
            case 5: {
                List registry = FlagRegistry.flags;
                s1_2 config = (s1_2) r1_2.p.o.o;
                return (String) t1_2.b.get();
            }
            case 6: {
                List registry = FlagRegistry.flags;
                e1_2.p.get();
                // Read as a Long and narrowed to int. A stored 10000 returns Integer 10000, but a
                // value past Integer.MAX_VALUE keeps only its low 32 bits.
                return (int) ((Long) g1_2.a.h(68, 10000L, "measurement.upload.max_conversions_per_day").get()).longValue();
            }
            case 7: {
                List registry = FlagRegistry.flags;
                e1_2.p.get();
                // String flags are read with j, which takes the name before the literal, while the
                // numeric calls to h put the name last.
                return (String) g1_2.a.j(16, "measurement.sgtm.google_signal.url", "https://app-measurement.com/s/d").get();
            }
            case 8: {
                List registry = FlagRegistry.flags;
                e1_2.p.get();
                return (Long) g1_2.a.h(29, 86400000L, "measurement.monitoring.sample_period_millis").get();
            }
            case 9: {
                List registry = FlagRegistry.flags;
                e1_2.p.get();
                // Same Long-to-int narrowing as branch 6: a value of 10 yields Integer 10.
                return (int) ((Long) g1_2.a.h(42, 10L, "measurement.sgtm.batch.retry_max_count").get()).longValue();
            }
            case 10: {
                List registry = FlagRegistry.flags;
                e1_2.p.get();
                return (Long) g1_2.a.h(49, 1000L, "measurement.sgtm.upload.min_delay_after_broadcast").get();
            }
            case 11: {
                List registry = FlagRegistry.flags;
                e1_2.p.get();
                return (Long) g1_2.a.h(63, 43200000L, "measurement.upload.backoff_period").get();
            }
            case 12: {
                List registry = FlagRegistry.flags;
                e1_2.p.get();
                return (Long) g1_2.a.h(9, 1000L, "measurement.upload.debug_upload_interval").get();
            }
            case 13: {
                List registry = FlagRegistry.flags;
                e1_2.p.get();
                return (Long) g1_2.a.h(34, 604800000L, "measurement.upload.refresh_blacklisted_config_interval").get();
            }
            case 14: {
                List registry = FlagRegistry.flags;
                e1_2.p.get();
                return (int) ((Long) g1_2.a.h(76, 6L, "measurement.upload.retry_count").get()).longValue();
            }
            case 15: {
                List registry = FlagRegistry.flags;
                e1_2.p.get();
                return (int) ((Long) g1_2.a.h(22, 200L, "measurement.audience.filter_result_max_count").get()).longValue();
            }
            case 16: {
                List registry = FlagRegistry.flags;
                Q1.p.get();
                // Branches 16 and 17 read through Q1 and S1_2 instead of the e1_2 and g1_2 pair
                // used by branches 4, 6 to 15 and 18 to 24.
                return (String) S1_2.a.j(5, "measurement.test.string_flag", "---").get();
            }
            case 17: {
                List registry = FlagRegistry.flags;
                Q1.p.get();
                // A negative value survives the int narrowing, so -2L becomes Integer -2.
                return (int) ((Long) S1_2.a.h(3, -2L, "measurement.test.int_flag").get()).longValue();
            }
            case 18: {
                List registry = FlagRegistry.flags;
                e1_2.p.get();
                return (int) ((Long) g1_2.a.h(19, 500L, "measurement.upload.max_event_parameter_value_length").get()).longValue();
            }
            case 19: {
                List registry = FlagRegistry.flags;
                e1_2.p.get();
                return (int) ((Long) g1_2.a.h(67, 100L, "measurement.upload.max_bundles").get()).longValue();
            }
            case 20: {
                List registry = FlagRegistry.flags;
                e1_2.p.get();
                return (String) g1_2.a.j(56, "measurement.rb.attribution.uri_authority", "google-analytics.com").get();
            }
            case 21: {
                List registry = FlagRegistry.flags;
                e1_2.p.get();
                // The literal holds pairs separated by a vertical bar, with each pair split by a
                // comma. This branch returns the string as read and leaves any splitting to the
                // caller.
                return (String) g1_2.a.j(80, "measurement.rb.attribution.user_properties", "_npa,npa|_fot,fot").get();
            }
            case 22: {
                List registry = FlagRegistry.flags;
                e1_2.p.get();
                return (Long) g1_2.a.h(57, 864000000L, "measurement.rb.attribution.max_queue_time").get();
            }
            case 23: {
                List registry = FlagRegistry.flags;
                e1_2.p.get();
                return (int) ((Long) g1_2.a.h(24, 1000L, "measurement.rb.max_trigger_registrations_per_day").get()).longValue();
            }
            case 24: {
                List registry = FlagRegistry.flags;
                e1_2.p.get();
                // Boolean flags read with c take their arguments in the same order as j: int key,
                // name, then the literal.
                return (Boolean) g1_2.a.c(10, "measurement.config.default_flag_values", true).get();
            }
            case 25: {
                List registry = FlagRegistry.flags;
                B1 config = (B1) A1_2.p.o.o;
                return (Boolean) C1_2.a.get();
            }
            case 26: {
                List registry = FlagRegistry.flags;
                t2_2 config = (t2_2) s2_2.p.o.o;
                return (Boolean) u2_2.a.get();
            }
            case 27: {
                List registry = FlagRegistry.flags;
                g2_2 config = (g2_2) f2_2.p.o.o;
                return (Boolean) h2_2.a.get();
            }
            case 28: {
                List registry = FlagRegistry.flags;
                T1_2.p.get();
                // Unlike the other Boolean reads by name, this one goes through T1_2 and V1_2.
                return (Boolean) V1_2.a.c(1, "measurement.rb.attribution.client2", true).get();
            }
            default: {
                List registry = FlagRegistry.flags;
                // Reached for index 0, index 29 and any other value outside 3 to 28, so an
                // unexpected index still yields a Boolean instead of falling out of the switch.
                X1_2 config = (X1_2) W1.p.o.o;
                return (Boolean) Y1_2.a.get();
            }
        }
    }

    /**
     * Ignores every state change, and nothing in the object depends on it.
     */
    @Override
    public void onStateChanged(int first, int second, int third, boolean active) {
    }

    @Override
    public int getRemoteVersion(Context context, String moduleName, boolean force) {
        // Answers the version policy with DynamiteModule's own static lookup, so the policy sees
        // the same number DynamiteModule computes for that module name.
        return DynamiteModule.getRemoteVersion(context, moduleName);
    }

    @Override
    public int getLocalVersion(Context context, String moduleName) {
        return DynamiteModule.getLocalVersion(context, moduleName);
    }

    /**
     * Like onStateChanged, it leaves the object untouched, so getValue results depend only on the
     * index.
     */
    @Override
    public void onValuesChanged(int first, int second, int third, int fourth) {
    }
}
