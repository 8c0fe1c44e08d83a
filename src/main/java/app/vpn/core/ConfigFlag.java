/*
 * Gives one integer kind three roles at once: a flag source whose getValue reads a single
 * measurement setting chosen by kind, a module version policy whose selectModule chooses between a
 * local and a remote version, and a value mapper that maps nothing. Only getValue depends on kind;
 * the other two methods behave the same for every instance. The static TYPE_n constants supply one
 * ready instance per kind, and the public constructor accepts any other integer, which getValue
 * then handles in its default branch. Apart from the final kind field the class keeps no state.
 */
package app.vpn.core;

import com.google.android.gms.measurement.internal.FlagProvider;
import com.google.android.gms.measurement.internal.FlagRegistry;
import com.google.android.gms.measurement.internal.ValueMapper;

import com.google.android.gms.dynamite.DynamiteModule;

import android.content.Context;

import com.google.android.gms.internal.measurement.J1_2;
import com.google.android.gms.internal.measurement.K1_2;
import com.google.android.gms.internal.measurement.L1_2;
import com.google.android.gms.internal.measurement.Q1;
import com.google.android.gms.internal.measurement.S1_2;
import com.google.android.gms.internal.measurement.T1_2;
import com.google.android.gms.internal.measurement.V1_2;
import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.internal.measurement.l2_2;
import com.google.android.gms.internal.measurement.m2_2;
import com.google.android.gms.internal.measurement.n2_2;
import com.google.android.gms.internal.measurement.u1_2;
import com.google.android.gms.internal.measurement.v1_2;
import com.google.android.gms.internal.measurement.w1_2;
import com.google.android.gms.internal.measurement.x1_2;
import com.google.android.gms.internal.measurement.y1_2;
import com.google.android.gms.internal.measurement.z1_2;

import java.util.List;

/**
 * Flag handle whose behaviour is picked by kind. getValue reads one named setting per kind, and
 * selectModule picks between a local and a remote version.
 */
public final class ConfigFlag implements DynamiteModule.VersionPolicy, ValueMapper, FlagProvider {
    /**
     * There is no TYPE_2, and kinds 1, 3 and 29 have no case in getValue, so TYPE_1, TYPE_3 and
     * TYPE_29 all read the default enable_trigger_redaction setting.
     */
    public static final ConfigFlag TYPE_1 = new ConfigFlag(1);
    public static final ConfigFlag TYPE_3 = new ConfigFlag(3);
    public static final ConfigFlag TYPE_4 = new ConfigFlag(4);
    public static final ConfigFlag TYPE_5 = new ConfigFlag(5);
    public static final ConfigFlag TYPE_6 = new ConfigFlag(6);
    public static final ConfigFlag TYPE_7 = new ConfigFlag(7);
    public static final ConfigFlag TYPE_8 = new ConfigFlag(8);
    public static final ConfigFlag TYPE_9 = new ConfigFlag(9);
    public static final ConfigFlag TYPE_10 = new ConfigFlag(10);
    public static final ConfigFlag TYPE_11 = new ConfigFlag(11);
    public static final ConfigFlag TYPE_12 = new ConfigFlag(12);
    public static final ConfigFlag TYPE_13 = new ConfigFlag(13);
    public static final ConfigFlag TYPE_14 = new ConfigFlag(14);
    public static final ConfigFlag TYPE_15 = new ConfigFlag(15);
    public static final ConfigFlag TYPE_16 = new ConfigFlag(16);
    public static final ConfigFlag TYPE_17 = new ConfigFlag(17);
    public static final ConfigFlag TYPE_18 = new ConfigFlag(18);
    public static final ConfigFlag TYPE_19 = new ConfigFlag(19);
    public static final ConfigFlag TYPE_20 = new ConfigFlag(20);
    public static final ConfigFlag TYPE_21 = new ConfigFlag(21);
    public static final ConfigFlag TYPE_22 = new ConfigFlag(22);
    public static final ConfigFlag TYPE_23 = new ConfigFlag(23);
    public static final ConfigFlag TYPE_24 = new ConfigFlag(24);
    public static final ConfigFlag TYPE_25 = new ConfigFlag(25);
    public static final ConfigFlag TYPE_26 = new ConfigFlag(26);
    public static final ConfigFlag TYPE_27 = new ConfigFlag(27);
    public static final ConfigFlag TYPE_28 = new ConfigFlag(28);
    public static final ConfigFlag TYPE_29 = new ConfigFlag(29);

    /**
     * Set once at construction and read only by the switch in getValue.
     */
    public final int kind;

    public ConfigFlag(int kind) {
        this.kind = kind;
    }

    @Override
    public Object getValue() {
        // Most branches first call get on a static (e1_2.p, Q1.p or T1_2.p), then look up a
        // setting by name through h, j or c and return that lookup's own get. The casts show that
        // h yields a Long, j a String and c a Boolean. The returned type therefore depends on
        // kind, so a caller must cast to match the kind it uses.
        switch (kind) {
            case 4: {
                // Kind 4 skips the named lookup and reads w1_2.a directly. Because of unboxing, a
                // null from get would throw NullPointerException before the value is boxed again.
                v1_2 holder = (v1_2) u1_2.p.o.o;
                boolean booleanValue = (Boolean) w1_2.a.get();
                return new Boolean(booleanValue);
            }
            case 5: {
                List flags = FlagRegistry.ALL_FLAGS;
                e1_2.p.get();
                return (String) g1_2.a.j(14, "measurement.edpb.events_cached_in_no_data_mode", "_f,_v,_cmp").get();
            }
            case 6: {
                List flags = FlagRegistry.ALL_FLAGS;
                e1_2.p.get();
                // The int kinds 6, 7, 10, 18, 20, 23 and 25 narrow the Long with a plain cast. For
                // example, 1000 stays Integer 1000, but a stored 2147483648 would wrap to
                // -2147483648.
                return (int) ((Long) g1_2.a.h(69, 1000L, "measurement.upload.max_error_events_per_day").get()).longValue();
            }
            case 7: {
                List flags = FlagRegistry.ALL_FLAGS;
                e1_2.p.get();
                return (int) ((Long) g1_2.a.h(20, 100000L, "measurement.store.max_stored_events_per_app").get()).longValue();
            }
            case 8: {
                List flags = FlagRegistry.ALL_FLAGS;
                e1_2.p.get();
                // The String kinds 5, 8, 14 and 22 return the text unsplit, so a comma-separated
                // list such as this one reaches the caller as a single String.
                return (String) g1_2.a.j(45, "measurement.sgtm.upload.backoff_http_codes", "404,429,503,504").get();
            }
            case 9: {
                List flags = FlagRegistry.ALL_FLAGS;
                e1_2.p.get();
                // The Long kinds 9, 11, 12, 13, 15, 16, 17, 19 and 21 return the boxed Long
                // unchanged, so casting their result to Integer fails with ClassCastException.
                return (Long) g1_2.a.h(41, 1800000L, "measurement.sgtm.batch.retry_interval").get();
            }
            case 10: {
                List flags = FlagRegistry.ALL_FLAGS;
                e1_2.p.get();
                return (int) ((Long) g1_2.a.h(46, 5L, "measurement.sgtm.upload.batches_retrieval_limit").get()).longValue();
            }
            case 11: {
                List flags = FlagRegistry.ALL_FLAGS;
                e1_2.p.get();
                return (Long) g1_2.a.h(40, 240000L, "measurement.sgtm.batch.long_queuing_threshold").get();
            }
            case 12: {
                List flags = FlagRegistry.ALL_FLAGS;
                e1_2.p.get();
                return (Long) g1_2.a.h(65, 3600000L, "measurement.upload.interval").get();
            }
            case 13: {
                List flags = FlagRegistry.ALL_FLAGS;
                e1_2.p.get();
                return (Long) g1_2.a.h(27, 60000L, "measurement.alarm_manager.minimum_interval").get();
            }
            case 14: {
                List flags = FlagRegistry.ALL_FLAGS;
                e1_2.p.get();
                return (String) g1_2.a.j(8, "measurement.config.url_scheme", "https").get();
            }
            case 15: {
                List flags = FlagRegistry.ALL_FLAGS;
                e1_2.p.get();
                return (Long) g1_2.a.h(15, 605000L, "measurement.upload.google_signal_max_queue_time").get();
            }
            case 16: {
                List flags = FlagRegistry.ALL_FLAGS;
                e1_2.p.get();
                return (Long) g1_2.a.h(38, 1000L, "measurement.service_client.reconnect_millis").get();
            }
            case 17: {
                List flags = FlagRegistry.ALL_FLAGS;
                // Kind 17 is the only branch that uses Q1.p and S1_2.a instead of e1_2.p and
                // g1_2.a.
                Q1.p.get();
                return (Long) S1_2.a.h(4, -1L, "measurement.test.long_flag").get();
            }
            case 18: {
                List flags = FlagRegistry.ALL_FLAGS;
                e1_2.p.get();
                return (int) ((Long) g1_2.a.h(21, 50L, "measurement.experiment.max_ids").get()).longValue();
            }
            case 19: {
                List flags = FlagRegistry.ALL_FLAGS;
                e1_2.p.get();
                return (Long) g1_2.a.h(61, 604800000L, "measurement.sdk.attribution.cache.ttl").get();
            }
            case 20: {
                List flags = FlagRegistry.ALL_FLAGS;
                e1_2.p.get();
                return (int) ((Long) g1_2.a.h(18, 1L, "measurement.dma_consent.max_daily_dcu_realtime_events").get()).longValue();
            }
            case 21: {
                List flags = FlagRegistry.ALL_FLAGS;
                e1_2.p.get();
                return (Long) g1_2.a.h(12, 3600000L, "measurement.session.engagement_interval").get();
            }
            case 22: {
                List flags = FlagRegistry.ALL_FLAGS;
                e1_2.p.get();
                return (String) g1_2.a.j(59, "measurement.rb.attribution.query_parameters_to_remove", "").get();
            }
            case 23: {
                List flags = FlagRegistry.ALL_FLAGS;
                e1_2.p.get();
                return (int) ((Long) g1_2.a.h(55, 90L, "measurement.rb.attribution.client.min_time_after_boot_seconds").get()).longValue();
            }
            case 24: {
                List flags = FlagRegistry.ALL_FLAGS;
                e1_2.p.get();
                // The c and j lookups take the setting name before the literal, while h takes it
                // after the literal.
                return (Boolean) g1_2.a.c(31, "measurement.config.notify_trigger_uris_on_backgrounded", true).get();
            }
            case 25: {
                List flags = FlagRegistry.ALL_FLAGS;
                e1_2.p.get();
                return (int) ((Long) g1_2.a.h(66, 65536L, "measurement.upload.max_bundle_size").get()).longValue();
            }
            case 26: {
                List flags = FlagRegistry.ALL_FLAGS;
                // Kinds 26, 27 and 28 pass no setting name. Each casts a static holder field and
                // returns the Boolean from a separate static's get, so a non-Boolean value there
                // fails with ClassCastException.
                K1_2 holder = (K1_2) J1_2.p.o.o;
                return (Boolean) L1_2.a.get();
            }
            case 27: {
                List flags = FlagRegistry.ALL_FLAGS;
                y1_2 holder = (y1_2) x1_2.p.o.o;
                return (Boolean) z1_2.a.get();
            }
            case 28: {
                List flags = FlagRegistry.ALL_FLAGS;
                m2_2 holder = (m2_2) l2_2.p.o.o;
                return (Boolean) n2_2.a.get();
            }
            default: {
                List flags = FlagRegistry.ALL_FLAGS;
                // Reached by kinds 1, 3 and 29 and by every other kind without its own case,
                // including values given to the public constructor.
                T1_2.p.get();
                return (Boolean) V1_2.a.c(7, "measurement.rb.attribution.enable_trigger_redaction", true).get();
            }
        }
    }

    @Override
    public DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String key, DynamiteModule.VersionPolicy.IVersions provider) {
        // Both versions are recorded on the result before the choice, so callers can see what was
        // compared.
        DynamiteModule.VersionPolicy.SelectionResult result = new DynamiteModule.VersionPolicy.SelectionResult();
        result.localVersion = provider.getLocalVersion(context, key);
        result.remoteVersion = provider.getRemoteVersion(context, key, true);
        int a = result.localVersion;
        int b = result.remoteVersion;
        int c = 1;
        // When both versions are 0 the selection is 0, meaning neither. Otherwise local wins
        // whenever it is at least as new: local 5 with remote 3 gives -1, local 4 with remote 4
        // gives -1, and local 2 with remote 7 gives 1. In DynamiteModule's convention, -1 selects
        // the local module and 1 the remote one.
        if (a != 0 || b != 0) {
            c = a >= b ? -1 : 1;
        } else {
            c = 0;
        }
        result.selection = c;
        return result;
    }

    @Override
    public String mapValue(String param, String value) {
        // Returns null for every parameter and value, whatever the kind.
        return null;
    }
}
