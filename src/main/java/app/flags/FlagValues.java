/*
 * Fixed set of singleton value sources, one per kind from 4 to 29, each reading one measurement
 * configuration flag when getValue is called. Most kinds fetch a typed flag from a shared holder
 * by index, name and default, then read it and cast it. Count-like Long flags are narrowed to int.
 * Kind 18 instead builds its flag lazily in a shared atomic cache. The class also serves as a
 * Dynamite version policy that prefers the local module version and falls back to a remote one.
 */
package app.flags;

import com.google.android.gms.dynamite.DynamiteModule;

import com.google.android.gms.measurement.internal.FlagProvider;
import com.google.android.gms.measurement.internal.FlagRegistry;
import com.google.android.gms.measurement.internal.ValueSource;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.measurement.A1_2;
import com.google.android.gms.internal.measurement.B1;
import com.google.android.gms.internal.measurement.C1_2;
import com.google.android.gms.internal.measurement.ExecutionContext;
import com.google.android.gms.internal.measurement.F2;
import com.google.android.gms.internal.measurement.O2_2;
import com.google.android.gms.internal.measurement.Q1;
import com.google.android.gms.internal.measurement.S1_2;
import com.google.android.gms.internal.measurement.T1_2;
import com.google.android.gms.internal.measurement.V1_2;
import com.google.android.gms.internal.measurement.X5;
import com.google.android.gms.internal.measurement.a6;
import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.internal.measurement.h1_2;
import com.google.android.gms.internal.measurement.i1_2;
import com.google.android.gms.internal.measurement.j1_2;
import com.google.android.gms.internal.measurement.o1_2;
import com.google.android.gms.internal.measurement.p1_2;
import com.google.android.gms.internal.measurement.q1_2;
import com.google.android.gms.internal.measurement.r1_2;
import com.google.android.gms.internal.measurement.s1_2;
import com.google.android.gms.internal.measurement.t1_2;

import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class FlagValues implements ValueSource, DynamiteModule.VersionPolicy, FlagProvider {
    public static final FlagValues FLAG_10;
    public static final FlagValues FLAG_11;
    public static final FlagValues FLAG_12;
    public static final FlagValues FLAG_13;
    public static final FlagValues FLAG_14;
    public static final FlagValues FLAG_15;
    public static final FlagValues FLAG_16;
    public static final FlagValues FLAG_17;
    public static final FlagValues FLAG_18;
    public static final FlagValues FLAG_19;
    public static final FlagValues FLAG_20;
    public static final FlagValues FLAG_21;
    public static final FlagValues FLAG_22;
    public static final FlagValues FLAG_23;
    public static final FlagValues FLAG_24;
    public static final FlagValues FLAG_25;
    public static final FlagValues FLAG_26;
    public static final FlagValues FLAG_27;
    public static final FlagValues FLAG_28;
    public static final FlagValues FLAG_29;
    public static final FlagValues FLAG_4;
    public static final FlagValues FLAG_5;
    public static final FlagValues FLAG_6;
    public static final FlagValues FLAG_7;
    public static final FlagValues FLAG_8;
    public static final FlagValues FLAG_9;
    public static volatile FlagValues instance;
    /**
     * Chooses the branch in getValue; cases exist for 4 to 28, and any other value, 29 included,
     * takes the default branch.
     */
    public final int kind;

    static {
        // One instance per kind, and FLAG_n always carries kind n, so each constant's suffix names
        // its case in getValue.
        FlagValues flagValues = new FlagValues(4);
        FLAG_4 = flagValues;
        FlagValues flagValues2 = new FlagValues(5);
        FLAG_5 = flagValues2;
        FlagValues flagValues3 = new FlagValues(6);
        FLAG_6 = flagValues3;
        FlagValues flagValues4 = new FlagValues(7);
        FLAG_7 = flagValues4;
        FlagValues flagValues5 = new FlagValues(8);
        FLAG_8 = flagValues5;
        FlagValues flagValues6 = new FlagValues(9);
        FLAG_9 = flagValues6;
        FlagValues flagValues7 = new FlagValues(10);
        FLAG_10 = flagValues7;
        FlagValues flagValues8 = new FlagValues(11);
        FLAG_11 = flagValues8;
        FlagValues flagValues9 = new FlagValues(12);
        FLAG_12 = flagValues9;
        FlagValues flagValues10 = new FlagValues(13);
        FLAG_13 = flagValues10;
        FlagValues flagValues11 = new FlagValues(14);
        FLAG_14 = flagValues11;
        FlagValues flagValues12 = new FlagValues(15);
        FLAG_15 = flagValues12;
        FlagValues flagValues13 = new FlagValues(16);
        FLAG_16 = flagValues13;
        FlagValues flagValues14 = new FlagValues(17);
        FLAG_17 = flagValues14;
        FlagValues flagValues15 = new FlagValues(18);
        FLAG_18 = flagValues15;
        FlagValues flagValues16 = new FlagValues(19);
        FLAG_19 = flagValues16;
        FlagValues flagValues17 = new FlagValues(20);
        FLAG_20 = flagValues17;
        FlagValues flagValues18 = new FlagValues(21);
        FLAG_21 = flagValues18;
        FlagValues flagValues19 = new FlagValues(22);
        FLAG_22 = flagValues19;
        FlagValues flagValues20 = new FlagValues(23);
        FLAG_23 = flagValues20;
        FlagValues flagValues21 = new FlagValues(24);
        FLAG_24 = flagValues21;
        FlagValues flagValues22 = new FlagValues(25);
        FLAG_25 = flagValues22;
        FlagValues flagValues23 = new FlagValues(26);
        FLAG_26 = flagValues23;
        FlagValues flagValues24 = new FlagValues(27);
        FLAG_27 = flagValues24;
        FlagValues flagValues25 = new FlagValues(28);
        FLAG_28 = flagValues25;
        // Kind 29 has no case of its own and is served by the default branch of getValue.
        FlagValues flagValues26 = new FlagValues(29);
        FLAG_29 = flagValues26;
    }

    public FlagValues(int i) {
        this.kind = i;
    }

    /**
     * Compares loopers by identity; a thread without a looper gets null from myLooper and so is
     * reported as not main.
     */
    public static final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Nothing is stored in this object; each call reads again through the flag objects for its
     * kind.
     */
    @Override
    public Object getValue() {
        switch (this.kind) {
            case 4: {
                p1_2 flags = (p1_2) o1_2.p.o.o;
                // The Boolean is unboxed and wrapped again, so the caller gets a new Boolean
                // object equal to the flag's value.
                boolean booleanValue = (Boolean) q1_2.a.get();
                return new Boolean(booleanValue);
            }
            case 5: {
                List registered = FlagRegistry.flags;
                // The registry and holder reads before the lookup only touch those classes; their
                // results are discarded.
                e1_2.p.get();
                // String lookups pass index, name, then default; here the default is three
                // comma-separated parameter names.
                return (String) g1_2.a.j(4, "measurement.gbraid_campaign.campaign_params_triggering_info_update",
                        "gclid,gbraid,gad_campaignid").get();
            }
            case 6: {
                List registered = FlagRegistry.flags;
                s1_2 flags = (s1_2) r1_2.p.o.o;
                return (String) t1_2.c.get();
            }
            case 7: {
                List registered = FlagRegistry.flags;
                e1_2.p.get();
                // Long lookups pass index, default, then name; the int cast keeps the default 10
                // as 10, but a value outside int range keeps only its low 32 bits.
                return (int) ((Long) g1_2.a.h(74, 10L, "measurement.upload.max_realtime_events_per_day").get())
                        .longValue();
            }
            case 8: {
                List registered = FlagRegistry.flags;
                e1_2.p.get();
                return (String) g1_2.a.j(44, "measurement.sgtm.service_upload_apps_list", "").get();
            }
            case 9: {
                List registered = FlagRegistry.flags;
                e1_2.p.get();
                // Default 21600000 ms is 6 hours.
                return (Long) g1_2.a.h(52, 21600000L, "measurement.sgtm.upload.retry_max_wait").get();
            }
            case 10: {
                List registered = FlagRegistry.flags;
                e1_2.p.get();
                // Narrowed to int like the other count flags; default 5000 batches.
                return (int) ((Long) g1_2.a.h(47, 5000L, "measurement.sgtm.upload.max_queued_batches").get())
                        .longValue();
            }
            case 11: {
                List registered = FlagRegistry.flags;
                e1_2.p.get();
                // Default 600000 ms is 10 minutes.
                return (Long) g1_2.a.h(48, 600000L, "measurement.sgtm.upload.min_delay_after_background").get();
            }
            case 12: {
                List registered = FlagRegistry.flags;
                e1_2.p.get();
                // Default 3600000 ms is one hour.
                return (Long) g1_2.a.h(79, 3600000L, "measurement.upload.window_interval").get();
            }
            case 13: {
                List registered = FlagRegistry.flags;
                e1_2.p.get();
                // Default 500 ms.
                return (Long) g1_2.a.h(28, 500L, "measurement.upload.minimum_delay").get();
            }
            case 14: {
                List registered = FlagRegistry.flags;
                e1_2.p.get();
                // Default 15000 ms is 15 seconds.
                return (Long) g1_2.a.h(64, 15000L, "measurement.upload.initial_upload_delay_time").get();
            }
            case 15: {
                List registered = FlagRegistry.flags;
                e1_2.p.get();
                // Default 518400000 ms is 6 days (6 × 86400000).
                return (Long) g1_2.a.h(73, 518400000L, "measurement.upload.max_queue_time").get();
            }
            case 16: {
                List registered = FlagRegistry.flags;
                e1_2.p.get();
                // Default 5000 ms is 5 seconds.
                return (Long) g1_2.a.h(36, 5000L, "measurement.service_client.idle_disconnect_millis").get();
            }
            case 17: {
                List registered = FlagRegistry.flags;
                e1_2.p.get();
                // The default is a host name, returned as a plain String.
                return (String) g1_2.a.j(7, "measurement.config.url_authority", "app-measurement.com").get();
            }
            // Unlike the other kinds, this flag object is built here on first use and kept in slot
            // 2 of the factory's AtomicReferenceArray, so all callers share one instance.
            case 18: {
                List registered = FlagRegistry.flags;
                Q1.p.get();
                F2 flagFactory = S1_2.a;
                // Lazily create the flag and cache it in slot 2.
                AtomicReferenceArray cache = (AtomicReferenceArray) flagFactory.p;
                a6 flag = (a6) cache.get(2);
                // Slot empty: build a candidate and try to publish it with compareAndSet.
                if (flag == null) {
                    flag = new X5("measurement.test.double_flag", (ExecutionContext) ((O2_2) flagFactory.q).p);
                    do {
                        if (cache.compareAndSet(2, null, flag)) {
                            return (Double) flag.get();
                        }
                    } while (cache.get(2) == null);
                    flag = (a6) cache.get(2);
                    flag.getClass();
                }
                return (Double) flag.get();
            }
            case 19: {
                List registered = FlagRegistry.flags;
                e1_2.p.get();
                // Default 100, narrowed to int.
                return (int) ((Long) g1_2.a.h(3, 100L, "measurement.max_bundles_per_iteration").get()).longValue();
            }
            case 20: {
                List registered = FlagRegistry.flags;
                e1_2.p.get();
                // Default 7, narrowed to int.
                return (int) ((Long) g1_2.a.h(26, 7L, "measurement.rb.attribution.client.min_ad_services_version")
                        .get()).longValue();
            }
            case 21: {
                List registered = FlagRegistry.flags;
                e1_2.p.get();
                return (String) g1_2.a.j(58, "measurement.rb.attribution.uri_path",
                        "privacy-sandbox/register-app-conversion").get();
            }
            case 22: {
                List registered = FlagRegistry.flags;
                e1_2.p.get();
                // The default names two event parameters separated by '|'.
                return (String) g1_2.a.j(13, "measurement.rb.attribution.event_params", "value|currency").get();
            }
            case 23: {
                List registered = FlagRegistry.flags;
                e1_2.p.get();
                // Delay counted in seconds, default 16, narrowed to int.
                return (int) ((Long) g1_2.a.h(54, 16L, "measurement.rb.attribution.max_retry_delay_seconds").get())
                        .longValue();
            }
            case 24: {
                List registered = FlagRegistry.flags;
                e1_2.p.get();
                // Boolean lookups pass index, name, then default; the default here is true.
                return (Boolean) g1_2.a.c(2, "measurement.config.bundle_for_all_apps_on_backgrounded", true).get();
            }
            case 25: {
                List registered = FlagRegistry.flags;
                e1_2.p.get();
                // This flag's name is a numeric string; default 3600000 ms is one hour.
                return (Long) g1_2.a.h(11, 3600000L, "45769094").get();
            }
            case 26: {
                List registered = FlagRegistry.flags;
                B1 flags = (B1) A1_2.p.o.o;
                // Read through its own holder pair rather than g1_2, with no name or default given
                // here.
                return (Boolean) C1_2.c.get();
            }
            case 27: {
                List registered = FlagRegistry.flags;
                i1_2 flags = (i1_2) h1_2.p.o.o;
                // Read through its own holder pair and narrowed to int.
                return (int) ((Long) j1_2.a.get()).longValue();
            }
            case 28: {
                List registered = FlagRegistry.flags;
                e1_2.p.get();
                // Default 1000 events, narrowed to int.
                return (int) ((Long) g1_2.a.h(70, 1000L, "measurement.upload.max_events_per_bundle").get())
                        .longValue();
            }
            // Reached by kind 29 and by any kind outside 4 to 28; it uses the T1_2 and V1_2
            // holders rather than e1_2 and g1_2.
            default: {
                List registered = FlagRegistry.flags;
                T1_2.p.get();
                return (Boolean) V1_2.a.c(8, "measurement.rb.attribution.uuid_generation", true).get();
            }
        }
    }

    /**
     * A non-zero local version wins with selection -1; otherwise the remote version is queried and
     * chosen with selection 1 when non-zero. For example, local 0 and remote 5 give remoteVersion
     * 5 and selection 1. If both are 0, the result keeps its default selection.
     */
    @Override
    public DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String str, DynamiteModule.VersionPolicy.IVersions flagSource) {
        DynamiteModule.VersionPolicy.SelectionResult resolveResult = new DynamiteModule.VersionPolicy.SelectionResult();
        int readStatic = flagSource.getLocalVersion(context, str);
        resolveResult.localVersion = readStatic;
        // When the local version is present, the remote version is never queried, so remoteVersion
        // keeps its default.
        if (readStatic != 0) {
            resolveResult.selection = -1;
        } else {
            int readDynamic = flagSource.getRemoteVersion(context, str, true);
            resolveResult.remoteVersion = readDynamic;
            if (readDynamic != 0) {
                resolveResult.selection = 1;
            }
        }
        return resolveResult;
    }
}
