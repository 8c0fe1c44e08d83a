/*
 * Wraps one Android SharedPreferences file per settings area and turns its raw keys into typed
 * settings, falling back to defaults when a value is missing, unknown or fails parsing or
 * validation. A constructor picks the file from the context type and an int kind, so each getter
 * or setter only makes sense on the store opened for its file, and several of them read the same
 * key "mode" from different files. Readers follow the Kotlin Result pattern: they catch any
 * Throwable and substitute a default. Most writers clamp, normalize or validate with the same
 * helpers the readers use, and every write goes through apply().
 */
package app.vpn;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.whitedns.vpn.MainActivity;
import com.whitedns.vpn.WhiteDnsVpnService;

import util.IntHashUtils;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

public final class SettingsStore {
    /**
     * The single preferences file this instance reads and writes; it is fixed at construction and
     * is also read directly by the static saveCleanIpResult.
     */
    public final SharedPreferences prefs;

    /**
     * Kinds 5, 6, 7, 8, 9, 10, 11, 13 and 14 each map to their own file, and any other value, for
     * example 0 or 2, falls to the connection-location file. The mode 0 passed to
     * getSharedPreferences is Context.MODE_PRIVATE.
     */
    public SettingsStore(ContextWrapper wrapper, int kind) {
        switch (kind) {
            case 5:
                this.prefs = wrapper.getSharedPreferences("white_dns_connection_mode", 0);
                return;
            case 6:
                this.prefs = wrapper.getSharedPreferences("white_dns_connection_selection", 0);
                return;
            case 7:
                this.prefs = wrapper.getSharedPreferences("white_dns_connection_test", 0);
                return;
            case 8:
                this.prefs = wrapper.getSharedPreferences("white_dns_privacy", 0);
                return;
            case 9:
                this.prefs = wrapper.getSharedPreferences("white_dns_fronting_ip", 0);
                return;
            case 10:
                this.prefs = wrapper.getSharedPreferences("white_dns_lan_sharing", 0);
                return;
            case 11:
                this.prefs = wrapper.getSharedPreferences("white_dns_connection_options", 0);
                return;
            case 13:
                this.prefs = wrapper.getSharedPreferences("white_dns_routing", 0);
                return;
            case 14:
                this.prefs = wrapper.getSharedPreferences("white_dns_tls_integrity", 0);
                return;
            default:
                this.prefs = wrapper.getSharedPreferences("white_dns_connection_location", 0);
                return;
        }
    }

    /**
     * Opens the clean-IP results file that saveCleanIpResult writes, one entry per port.
     */
    public SettingsStore(WhiteDnsVpnService whitednsvpnservice) {
        this.prefs = whitednsvpnservice.getSharedPreferences("white_dns_clean_ip", 0);
    }

    /**
     * Only kinds 1 and 12 are recognised here; every other kind opens the language file, so
     * getLanguage works for any unlisted kind.
     */
    public SettingsStore(MainActivity activity, int kind) {
        switch (kind) {
            case 1:
                this.prefs = activity.getSharedPreferences("white_dns_theme", 0);
                return;
            case 12:
                this.prefs = activity.getSharedPreferences("white_dns_privacy_policy", 0);
                return;
            default:
                this.prefs = activity.getSharedPreferences("white_dns_language", 0);
                return;
        }
    }

    /**
     * Kind 15 opens the scan-state file; any other kind opens the connection-chain file that
     * getSettings and getConnectionChain read.
     */
    public SettingsStore(Context context, int kind) {
        switch (kind) {
            case 15:
                this.prefs = context.getSharedPreferences("white_dns_scan_state", 0);
                return;
            default:
                this.prefs = context.getSharedPreferences("white_dns_connection_chain", 0);
                return;
        }
    }

    public static String tlsQuarantineKey(String str, CleanIpResult cleanipresult) {
        List list = TlsErrorClassifier.trustedErrorTypes;
        return "tls_quarantine:" + str + ":" + cleanipresult.ip + ":" + cleanipresult.port;
    }

    /**
     * Decodes one chain slot from JSON. z10 only chooses the value used when the object itself is
     * null: Automatic when true and Off when false.
     */
    public static ConnectionChainHop parseMode(JSONObject jsonconfig, boolean z10) {
        if (jsonconfig == null) {
            return z10 ? new ConnectionChainHop(ChainSlotMode.Automatic, null) : new ConnectionChainHop(ChainSlotMode.Off, null);
        }
        // A missing or unknown mode string leaves chainSlotMode null, and it is then treated as
        // Off, not as the z10 default.
        String strP = jsonconfig.optString("mode", "");
        Iterator it2 = ChainSlotMode.entries.iterator();
        ChainSlotMode chainSlotMode = null;
        while (true) {
            if (it2.hasNext()) {
                Object next = it2.next();
                if (((ChainSlotMode) next).key.equals(strP)) {
                    chainSlotMode = (ChainSlotMode) next;
                    break;
                }
            } else {
                break;
            }
        }
        // Ordinals 0, 1 and 2 are handled as Off, Automatic and Fixed; only Fixed reads
        // subscriptionId and fingerprint, each defaulting to an empty string when absent.
        int iOrdinal = (chainSlotMode == null ? ChainSlotMode.Off : chainSlotMode).ordinal();
        if (iOrdinal == 0) {
            return new ConnectionChainHop(ChainSlotMode.Off, null);
        }
        if (iOrdinal == 1) {
            return new ConnectionChainHop(ChainSlotMode.Automatic, null);
        }
        if (iOrdinal == 2) {
            String strP2 = jsonconfig.optString("subscriptionId", "");
            String strP3 = jsonconfig.optString("fingerprint", "");
            return new ConnectionChainHop(ChainSlotMode.Fixed, new ConnectionChainProfileRef(strP2, strP3));
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Inverse of parseMode: writes mode under its key and adds subscriptionId and fingerprint only
     * when a profile reference is present, which parseMode reads back only for Fixed.
     */
    public static JSONObject modeToJson(ConnectionChainHop connectionchainhop) {
        JSONObject jsonconfig = new JSONObject();
        try {
            jsonconfig.put("mode", connectionchainhop.mode.key);
            ConnectionChainProfileRef connectionchainprofileref = connectionchainhop.profileRef;
            if (connectionchainprofileref != null) {
                jsonconfig.put("subscriptionId", connectionchainprofileref.subscriptionId);
                jsonconfig.put("fingerprint", connectionchainprofileref.fingerprint);
            }
        } catch (JSONException e) {
            // put only throws for a null key or a non-finite number; the keys here are constants.
            throw new IllegalStateException(e);
        }
        return jsonconfig;
    }

    /**
     * Key under which saveSubscriptionProfile and findSubscriptionProfile keep a fingerprint,
     * prefixed with profile:.
     */
    public static String profileKey(String str) {
        return IntHashUtils.concat("profile:", str);
    }

    // Keeps the most recent fresh result per ip:port for the port, at most ten of them
    public static void saveCleanIpResult(SettingsStore store, CleanIpResult cleanipresult) {
        // One timestamp is taken up front so every stored and new result is judged for freshness
        // against the same instant.
        long jCurrentTimeMillis = System.currentTimeMillis();
        int i10 = cleanipresult.port;
        String str = "clean_ip_results:port:" + i10;
        SharedPreferences prefs = store.prefs;
        // The stored results for the port are parsed and the new result is appended last; the port
        // filter that follows still drops any parsed entry whose port differs from the key it was
        // stored under.
        ArrayList arrayListD0 = (ArrayList) CollectionsKt.plus(UiHelpers.parseCleanIpResults(prefs.getString(str, null)), cleanipresult);
        ArrayList arrayList = new ArrayList();
        Iterator it2 = arrayListD0.iterator();
        while (it2.hasNext()) {
            Object next = it2.next();
            if (((CleanIpResult) next).port == i10) {
                arrayList.add(next);
            }
        }
        ArrayList arrayList2 = new ArrayList();
        Iterator it3 = arrayList.iterator();
        while (it3.hasNext()) {
            Object next = it3.next();
            // Freshness uses a one-hour window (3,600,000 ms), so the new result itself is
            // discarded if its checkedAt already lies outside it.
            if (UiHelpers.isFresh(((CleanIpResult) next).checkedAt, jCurrentTimeMillis, 3600000L)) {
                arrayList2.add(next);
            }
        }
        // LinkedHashMap groups entries by ip:port while keeping first-seen order, and that order
        // is what the ranking step receives.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Iterator it4 = arrayList2.iterator();
        while (it4.hasNext()) {
            Object next = it4.next();
            CleanIpResult cleanipresult2 = (CleanIpResult) next;
            String str2 = cleanipresult2.ip + ":" + cleanipresult2.port;
            Object arrayList3 = linkedHashMap.get(str2);
            if (arrayList3 == null) {
                arrayList3 = new ArrayList();
                linkedHashMap.put(str2, arrayList3);
            }
            ((List) arrayList3).add(next);
        }
        ArrayList arrayList4 = new ArrayList(linkedHashMap.size());
        Iterator it5 = linkedHashMap.entrySet().iterator();
        while (it5.hasNext()) {
            Object next = it5.next();
            Iterator it6 = ((List) ((Map.Entry) next).getValue()).iterator();
            if (it6.hasNext()) {
                Object next2 = it6.next();
                if (it6.hasNext()) {
                    long j = ((CleanIpResult) next2).checkedAt;
                    do {
                        Object next3 = it6.next();
                        long j7 = ((CleanIpResult) next3).checkedAt;
                        if (j < j7) {
                            next2 = next3;
                            j = j7;
                        }
                    } while (it6.hasNext());
                }
                arrayList4.add((CleanIpResult) next2);
            } else {
                throw new NoSuchElementException();
            }
        }
        // Ranking happens before the cut to ten, so the ten kept are the first ten from
        // rankCleanIpResults, not the newest; the list is written back under the same per-port
        // key.
        List listL0 = CollectionsKt.take(UiHelpers.rankCleanIpResults(arrayList4), 10);
        prefs.edit().putString(IntHashUtils.concatWithInt("clean_ip_results:port:", i10), UiHelpers.serializeCleanIpResults(listL0)).apply();
    }

    public AppLanguage getLanguage() {
        Object obj = null;
        // A missing key yields null, which no entry key equals, so the default Persian is
        // returned; an unknown stored string gives the same result.
        String string2 = this.prefs.getString("language", null);
        Iterator it2 = AppLanguage.entries.iterator();
        while (it2.hasNext()) {
            Object next = it2.next();
            if (((AppLanguage) next).key.equals(string2)) {
                obj = next;
                break;
            }
        }
        AppLanguage found = (AppLanguage) obj;
        return found == null ? AppLanguage.Persian : found;
    }

    public AppTheme getTheme() {
        Object obj = null;
        // Same lookup as getLanguage against the theme key, with System as the default for a
        // missing or unknown value.
        String string2 = this.prefs.getString("theme", null);
        Iterator it2 = AppTheme.entries.iterator();
        while (it2.hasNext()) {
            Object next = it2.next();
            if (((AppTheme) next).key.equals(string2)) {
                obj = next;
                break;
            }
        }
        AppTheme found = (AppTheme) obj;
        return found == null ? AppTheme.System : found;
    }

    /** The connection chain settings (same as getSettings on the chain store). */
    public ConnectionChainSettings getConnectionChain() {
        return getSettings();
    }

    public ConnectionChainSettings getSettings() {
        Object objP;
        String str = this.prefs.getString("settings", null);
        // With no stored JSON, the no-argument ConnectionChainSettings is returned without
        // parsing.
        if (str == null) {
            return new ConnectionChainSettings();
        }
        try {
            JSONObject jsonconfigM = new JSONObject(str);
            // enabled is read with getBoolean, which throws when the value is absent or not a
            // boolean, so such a record falls back to the defaults as a whole. base defaults to
            // Automatic and after to Off when their objects are missing, and the first hop is
            // always built as Off before normalized() runs.
            objP = new ConnectionChainSettings(jsonconfigM.getBoolean("enabled"), new ConnectionChainHop(ChainSlotMode.Off, null), parseMode(jsonconfigM.optJSONObject("base"), true), parseMode(jsonconfigM.optJSONObject("after"), false)).normalized();
        } catch (Throwable th) {
            objP = ResultKt.createFailure(th);
        }
        // A Throwable from parsing or from normalized() becomes a Result.Failure and is replaced
        // by the default settings instead of reaching the caller.
        return (ConnectionChainSettings) (objP instanceof Result.Failure ? new ConnectionChainSettings() : objP);
    }

    public ConnectionMode getMode() {
        Object obj = null;
        // Reads the shared key mode in this store's file; missing or unknown values become Vpn.
        String string2 = this.prefs.getString("mode", null);
        Iterator it2 = ConnectionMode.entries.iterator();
        while (it2.hasNext()) {
            Object next = it2.next();
            if (((ConnectionMode) next).key.equals(string2)) {
                obj = next;
                break;
            }
        }
        ConnectionMode found = (ConnectionMode) obj;
        return found == null ? ConnectionMode.Vpn : found;
    }

    public ConnectionTestSettings getTestSettings() {
        // Each value is clamped on read as well as on save, so a stored timeout of 0 becomes 1 and
        // a concurrency of 250 becomes 100; absent values default to 15 seconds, 10 and 1
        // megabyte.
        return new ConnectionTestSettings(RangesKt.coerceIn(this.prefs.getInt("timeout_seconds", 15), 1, 30), RangesKt.coerceIn(this.prefs.getInt("concurrency", 10), 1, 100), RangesKt.coerceIn(this.prefs.getInt("speed_test_megabytes", 1), 1, 100));
    }

    public LanSharingSettings getPasswordLock() {
        // password_required defaults to true, while enabled defaults to false.
        boolean enabled = this.prefs.getBoolean("enabled", false);
        boolean passwordRequired = this.prefs.getBoolean("password_required", true);
        String strString = this.prefs.getString("password", null);
        // Reading has a side effect: a missing or blank password is replaced through
        // generatePassword, which stores the new value, so later reads return that same password.
        String password = (strString == null || StringsKt.isBlank(strString)) ? generatePassword() : strString;
        return new LanSharingSettings(enabled, passwordRequired, password, 4);
    }

    public ObfuscationSettings getAmneziaSettings() {
        Object objP;
        // These defaults from ConfigUtils.DEFAULT_SETTINGS supply the values for absent keys and
        // are kept whole whenever the stored values fail validation.
        AmneziaNoiseSettings noiseSettings = ConfigUtils.DEFAULT_SETTINGS;
        int i10 = this.prefs.getInt("noise_count", noiseSettings.count);
        int i11 = this.prefs.getInt("noise_min_size", noiseSettings.minSize);
        int i12 = this.prefs.getInt("noise_max_size", noiseSettings.maxSize);
        Integer numValueOf = Integer.valueOf(this.prefs.getInt("noise_fake_ttl", 0));
        // getInt cannot tell an absent key from a stored 0, so contains decides whether the
        // optional value is null; saveAmneziaSettings removes the key for null to keep this round
        // trip.
        boolean zContains = this.prefs.contains("noise_fake_ttl");
        if (!zContains) {
            numValueOf = null;
        }
        Integer versionValue = Integer.valueOf(this.prefs.getInt("amnezia_version", 0));
        boolean zContainsVersion = this.prefs.contains("amnezia_version");
        if (!zContainsVersion) {
            versionValue = null;
        }
        String string3 = this.prefs.getString("wireguard_ip_stack_mode", null);
        String string4 = this.prefs.getString("wireguard_congestion_controller", null);
        // These seven string fields default to empty and are also forced to empty if getString
        // returns null, while the ip stack mode and congestion controller above may stay null.
        String string5 = this.prefs.getString("amnezia_header_protection_key", "");
        if (string5 == null) {
            string5 = "";
        }
        String string6 = this.prefs.getString("amnezia_content_padding_addition", "");
        if (string6 == null) {
            string6 = "";
        }
        String string7 = this.prefs.getString("amnezia_rekey_after_time", "");
        String str2 = string7 == null ? "" : string7;
        String string8 = this.prefs.getString("amnezia_rekey_timeout", "");
        String str3 = string8 == null ? "" : string8;
        String string9 = this.prefs.getString("amnezia_reject_after_time", "");
        String str4 = string9 == null ? "" : string9;
        String string10 = this.prefs.getString("amnezia_keepalive_timeout", "");
        String str5 = string10 == null ? "" : string10;
        String string11 = this.prefs.getString("amnezia_max_handshake_attempts", "");
        String str6 = string11 == null ? "" : string11;
        Boolean boolValueOf = Boolean.valueOf(this.prefs.getBoolean("amnezia_random_trailers", false));
        // Booleans use the same contains check as the ints, so an absent flag becomes null rather
        // than false.
        boolean zContains2 = this.prefs.contains("amnezia_random_trailers");
        if (!zContains2) {
            boolValueOf = null;
        }
        Boolean boolValueOf2 = Boolean.valueOf(this.prefs.getBoolean("amnezia_disable_cookies", false));
        boolean zContains3 = this.prefs.contains("amnezia_disable_cookies");
        if (!zContains3) {
            boolValueOf2 = null;
        }
        AmneziaNoiseSettings amneziaNoiseSettings = new AmneziaNoiseSettings(i10, i11, i12, numValueOf, versionValue, string3, string4, string5, string6, str2, str3, str4, str5, str6, boolValueOf, boolValueOf2);
        try {
            objP = ConfigUtils.validateSettings(amneziaNoiseSettings);
        } catch (Throwable th) {
            objP = ResultKt.createFailure(th);
        }
        // Stored values that fail validation fall back to the defaults
        if (objP instanceof Result.Failure) {
            amneziaNoiseSettings = null;
        }
        if (amneziaNoiseSettings != null) {
            noiseSettings = amneziaNoiseSettings;
        }
        // The enabled flag is read separately, so it survives even when the other noise values
        // fall back to defaults.
        boolean z10 = this.prefs.getBoolean("amnezia_noise_enabled", false);
        try {
            boolean z11 = this.prefs.getBoolean("fragments_enabled", false);
            // Fragment values default to ConfigUtils.firstFragmentJson, http/1.1 and the listed
            // colon-separated cipher suites; the second FragmentSettings argument is always passed
            // as true here.
            String string12 = this.prefs.getString("fragment_json", ConfigUtils.firstFragmentJson);
            if (string12 == null) {
                string12 = "";
            }
            String string13 = this.prefs.getString("fragment_alpn", "http/1.1");
            if (string13 == null) {
                string13 = "";
            }
            String string14 = this.prefs.getString("fragment_cipher_suites", "TLS_AES_256_GCM_SHA384:TLS_CHACHA20_POLY1305_SHA256:TLS_AES_128_GCM_SHA256:TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384:TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384:TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256:TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256:TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256:TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256:TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA:TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA:TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256:TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256");
            if (string14 == null) {
                string14 = "";
            }
            // A normalizeTlsConfig failure makes the whole fragment group fall back to
            // ConfigUtils.defaultConfig, independently of the noise group.
            objP = ConfigUtils.normalizeTlsConfig(new FragmentSettings(z11, true, string12, string13, string14));
        } catch (Throwable th2) {
            objP = ResultKt.createFailure(th2);
        }
        return new ObfuscationSettings(z10, noiseSettings, (FragmentSettings) (objP instanceof Result.Failure ? ConfigUtils.defaultConfig : objP));
    }

    public RoutingMode getSourceMode() {
        RoutingMode found = null;
        String string2 = this.prefs.getString("mode", null);
        for (RoutingMode routingMode : RoutingMode.values()) {
            // Objects.equals lets a null stored value be compared without a separate check;
            // missing or unknown values become Subscription.
            if (Objects.equals(routingMode.key, string2)) {
                found = routingMode;
                break;
            }
        }
        return found == null ? RoutingMode.Subscription : found;
    }

    public Set getProfileTypes(String str, List list) {
        // Reads the string set stored under types: plus str, using the empty set when it is
        // absent, and passes it together with list to filterProfileTypes, which decides the
        // returned set.
        String str2 = "types:".concat(str);
        Set emptySet = EmptySet.INSTANCE;
        Set<String> stringSet = this.prefs.getStringSet(str2, emptySet);
        return UiHelpers.filterProfileTypes(list, stringSet != null ? stringSet : emptySet);
    }

    /** The DNS settings the runtime config is built with: the mode and both endpoints. */
    public DnsRuntimeSettings getDnsRuntimeSettings() {
        // Each part is read through its own getter, so each one carries its own fallback.
        return new DnsRuntimeSettings(getRoutingMode(), getDohUrl(), getDotEndpoint());
    }

    public String getDohUrl() {
        Object objP;
        try {
            String str = this.prefs.getString("doh_url", null);
            // Both a missing value and one that normalizeDohUrl rejects end at the same default
            // URL.
            objP = UiHelpers.normalizeDohUrl(str == null ? "https://1.1.1.1/dns-query" : str);
        } catch (Throwable th) {
            objP = ResultKt.createFailure(th);
        }
        return (String) (objP instanceof Result.Failure ? "https://1.1.1.1/dns-query" : objP);
    }

    public String getDotEndpoint() {
        Object objP;
        try {
            String str = this.prefs.getString("dot_endpoint", null);
            // Same pattern as getDohUrl: a missing value and one that normalizeDotEndpoint rejects
            // both become the default endpoint.
            objP = UiHelpers.normalizeDotEndpoint(str == null ? "tls://1.1.1.1:853" : str);
        } catch (Throwable th) {
            objP = ResultKt.createFailure(th);
        }
        return (String) (objP instanceof Result.Failure ? "tls://1.1.1.1:853" : objP);
    }

    public String getFrontingIp() {
        Object objP;
        try {
            // A missing key is passed to parseFrontingIp as null, and any parse failure yields
            // null rather than an exception.
            objP = UiHelpers.parseFrontingIp(this.prefs.getString("fronting_ip", null));
        } catch (Throwable th) {
            objP = ResultKt.createFailure(th);
        }
        return (String) (objP instanceof Result.Failure ? null : objP);
    }

    public List getFrontingIpList() {
        Object objP;
        try {
            // Same stored key as getFrontingIp, parsed as a list; a failure gives an empty list.
            objP = UiHelpers.parseFrontingIps(this.prefs.getString("fronting_ip", null));
        } catch (Throwable th) {
            objP = ResultKt.createFailure(th);
        }
        return (List) (objP instanceof Result.Failure ? EmptyList.INSTANCE : objP);
    }

    // Matches the stored profile by fingerprint first, then by tag; stale selections are dropped
    public ConnectionProfile getLastProfile(List list) {
        // The current time is read once for the freshness check further down.
        long jCurrentTimeMillis = System.currentTimeMillis();
        String strString = this.prefs.getString("last_profile", null);
        ProfileSelection selection;
        if (strString != null) {
            Object objP;
            try {
                objP = new JSONObject(strString);
            } catch (Throwable th) {
                objP = ResultKt.createFailure(th);
            }
            // Unparseable JSON is treated the same as no stored selection.
            JSONObject jsonconfig = (JSONObject) (objP instanceof Result.Failure ? null : objP);
            if (jsonconfig != null) {
                String fingerprint = jsonconfig.optString("fingerprint", "");
                // Blank values are turned into null so an empty fingerprint or tag cannot match a
                // profile whose own value is empty.
                if (StringsKt.isBlank(fingerprint)) {
                    fingerprint = null;
                }
                ConnectionProfile profile = null;
                if (fingerprint != null) {
                    Iterator it2 = list.iterator();
                    while (it2.hasNext()) {
                        Object next = it2.next();
                        if (Objects.equals(((ConnectionProfile) next).fingerprint, fingerprint)) {
                            profile = (ConnectionProfile) next;
                            break;
                        }
                    }
                }
                if (profile == null) {
                    String tag = jsonconfig.optString("tag", "");
                    if (StringsKt.isBlank(tag)) {
                        tag = null;
                    }
                    // Returns early when there is neither a fingerprint match nor a usable tag,
                    // without removing the stored entry.
                    if (tag == null) {
                        return null;
                    }
                    Iterator it3 = list.iterator();
                    while (it3.hasNext()) {
                        Object next = it3.next();
                        if (Objects.equals(((ConnectionProfile) next).tag, tag)) {
                            profile = (ConnectionProfile) next;
                            break;
                        }
                    }
                }
                if (profile != null) {
                    long selectedAt = jsonconfig.optLong("selectedAt", 0L);
                    // A selection older than one hour (3,600,000 ms) is deleted from the
                    // preferences, so a stale entry is acted on only once.
                    if (UiHelpers.isFresh(selectedAt, jCurrentTimeMillis, 3600000L)) {
                        // delayMs defaults to Integer.MAX_VALUE and non-positive values are mapped
                        // to it as well, though only the profile leaves this method.
                        int delayMs = jsonconfig.optInt("delayMs", Integer.MAX_VALUE);
                        if (delayMs <= 0) {
                            delayMs = Integer.MAX_VALUE;
                        }
                        selection = new ProfileSelection(profile, delayMs, selectedAt);
                    } else {
                        this.prefs.edit().remove("last_profile").apply();
                        selection = null;
                    }
                } else {
                    selection = null;
                }
            } else {
                selection = null;
            }
        } else {
            selection = null;
        }
        return selection != null ? selection.profile : null;
    }

    public SelectionMode getSelectionMode() {
        SelectionMode found = null;
        // Missing or unknown mode becomes Automatic.
        String string2 = this.prefs.getString("mode", null);
        for (SelectionMode selectionMode : SelectionMode.values()) {
            if (Objects.equals(selectionMode.key, string2)) {
                found = selectionMode;
                break;
            }
        }
        return found == null ? SelectionMode.Automatic : found;
    }

    public String getCountryCode() {
        // The stored code goes through CountryCodes.normalize on read, just as saveCountryCode
        // does on save.
        return CountryCodes.normalize(this.prefs.getString("country_code", null));
    }

    public ConnectionProfile findSubscriptionProfile(String str, List list) {
        // Returns the first profile in list whose fingerprint equals the one saved for
        // subscription str, or null when nothing is saved or no profile matches.
        String strString = this.prefs.getString(profileKey(str), null);
        if (strString == null) {
            return null;
        }
        Iterator it2 = list.iterator();
        while (true) {
            if (!it2.hasNext()) {
                return null;
            }
            Object next = it2.next();
            if (Objects.equals(((ConnectionProfile) next).fingerprint, strString)) {
                return (ConnectionProfile) next;
            }
        }
    }

    public String generatePassword() {
        // 18 random bytes encode to exactly 24 URL-safe Base64 characters (18 × 4 / 3), so no
        // padding is needed; the result is saved under password before it is returned.
        byte[] bArr = new byte[18];
        new SecureRandom().nextBytes(bArr);
        String strEncodeToString = Base64.getUrlEncoder().withoutPadding().encodeToString(bArr);
        this.prefs.edit().putString("password", strEncodeToString).apply();
        return strEncodeToString;
    }

    public void saveTestSettings(ConnectionTestSettings connectiontestsettings) {
        // Uses the same ranges as getTestSettings, so out-of-range values are clamped before they
        // are stored.
        this.prefs.edit().putInt("timeout_seconds", RangesKt.coerceIn(connectiontestsettings.timeoutSeconds, 1, 30)).putInt("concurrency", RangesKt.coerceIn(connectiontestsettings.concurrency, 1, 100)).putInt("speed_test_megabytes", RangesKt.coerceIn(connectiontestsettings.speedTestMegabytes, 1, 100)).apply();
    }

    public void saveAmneziaSettings(boolean z10, AmneziaNoiseSettings amneziaNoiseSettings) {
        // Validation runs before the editor is opened; if it throws, the exception reaches the
        // caller and no keys change.
        AmneziaNoiseSettings amneziaNoiseSettingsValidateSettings = ConfigUtils.validateSettings(amneziaNoiseSettings);
        SharedPreferences.Editor editorEdit = this.prefs.edit();
        editorEdit.putBoolean("amnezia_noise_enabled", z10).putInt("noise_count", amneziaNoiseSettingsValidateSettings.count).putInt("noise_min_size", amneziaNoiseSettingsValidateSettings.minSize).putInt("noise_max_size", amneziaNoiseSettingsValidateSettings.maxSize);
        // Null optional values remove their keys instead of storing a placeholder, which
        // getAmneziaSettings turns back into null through contains.
        if (amneziaNoiseSettingsValidateSettings.fakeTtl == null) {
            editorEdit.remove("noise_fake_ttl");
        } else {
            editorEdit.putInt("noise_fake_ttl", amneziaNoiseSettingsValidateSettings.fakeTtl.intValue());
        }
        if (amneziaNoiseSettingsValidateSettings.version == null) {
            editorEdit.remove("amnezia_version");
        } else {
            editorEdit.putInt("amnezia_version", amneziaNoiseSettingsValidateSettings.version.intValue());
        }
        if (amneziaNoiseSettingsValidateSettings.ipStackMode == null) {
            editorEdit.remove("wireguard_ip_stack_mode");
        } else {
            editorEdit.putString("wireguard_ip_stack_mode", amneziaNoiseSettingsValidateSettings.ipStackMode);
        }
        if (amneziaNoiseSettingsValidateSettings.congestionController == null) {
            editorEdit.remove("wireguard_congestion_controller");
        } else {
            editorEdit.putString("wireguard_congestion_controller", amneziaNoiseSettingsValidateSettings.congestionController);
        }
        editorEdit.putString("amnezia_header_protection_key", amneziaNoiseSettingsValidateSettings.headerProtectionKey).putString("amnezia_content_padding_addition", amneziaNoiseSettingsValidateSettings.contentPaddingAddition).putString("amnezia_rekey_after_time", amneziaNoiseSettingsValidateSettings.rekeyAfterTime).putString("amnezia_rekey_timeout", amneziaNoiseSettingsValidateSettings.rekeyTimeout).putString("amnezia_reject_after_time", amneziaNoiseSettingsValidateSettings.rejectAfterTime).putString("amnezia_keepalive_timeout", amneziaNoiseSettingsValidateSettings.keepaliveTimeout).putString("amnezia_max_handshake_attempts", amneziaNoiseSettingsValidateSettings.maxHandshakeAttempts);
        if (amneziaNoiseSettingsValidateSettings.randomTrailers == null) {
            editorEdit.remove("amnezia_random_trailers");
        } else {
            editorEdit.putBoolean("amnezia_random_trailers", amneziaNoiseSettingsValidateSettings.randomTrailers.booleanValue());
        }
        if (amneziaNoiseSettingsValidateSettings.disableCookies == null) {
            editorEdit.remove("amnezia_disable_cookies");
        } else {
            editorEdit.putBoolean("amnezia_disable_cookies", amneziaNoiseSettingsValidateSettings.disableCookies.booleanValue());
        }
        editorEdit.apply();
    }

    public void saveFragmentSettings(FragmentSettings fragmentSettings) {
        FragmentSettings fragmentSettingsNormalizeTlsConfig = ConfigUtils.normalizeTlsConfig(fragmentSettings);
        // Normalized with the same helper the reader uses; fragments_safe is always written as
        // true.
        this.prefs.edit().putBoolean("fragments_enabled", fragmentSettingsNormalizeTlsConfig.enabled).putBoolean("fragments_safe", true).putString("fragment_json", fragmentSettingsNormalizeTlsConfig.rawJson).putString("fragment_alpn", fragmentSettingsNormalizeTlsConfig.alpn).putString("fragment_cipher_suites", fragmentSettingsNormalizeTlsConfig.cipherSuites).apply();
    }

    public void saveLastProfile(ProfileSelection selection) {
        SharedPreferences.Editor editorEdit = this.prefs.edit();
        // Stores the profile's identity fields with delayMs and selectedAt as one JSON string;
        // getLastProfile matches on fingerprint and then tag and checks selectedAt against its
        // one-hour window.
        JSONObject jsonconfig = new JSONObject();
        ConnectionProfile profile = selection.profile;
        try {
            jsonconfig.put("tag", profile.tag);
            jsonconfig.put("type", profile.type);
            jsonconfig.put("server", profile.server);
            jsonconfig.put("port", profile.port);
            jsonconfig.put("validationHost", profile.validationHost);
            jsonconfig.put("fingerprint", profile.fingerprint);
            jsonconfig.put("delayMs", selection.delayMs);
            jsonconfig.put("selectedAt", selection.selectedAt);
        } catch (JSONException e) {
            // put only throws for a null key or a non-finite number; the keys here are constants.
            throw new IllegalStateException(e);
        }
        editorEdit.putString("last_profile", jsonconfig.toString()).apply();
    }

    public void saveCountryCode(String str) {
        String strF = CountryCodes.normalize(str);
        SharedPreferences.Editor editorEdit = this.prefs.edit();
        // When normalize returns null the key is removed, so an invalid code clears the saved one
        // instead of being stored.
        if (strF == null) {
            editorEdit.remove("country_code");
        } else {
            editorEdit.putString("country_code", strF);
        }
        editorEdit.apply();
    }

    public void saveSubscriptionProfile(String str, ConnectionProfile connectionprofile) {
        SharedPreferences.Editor editorEdit = this.prefs.edit();
        // Only the fingerprint is stored per subscription; passing null clears it, and
        // findSubscriptionProfile later resolves the fingerprint against a live list.
        if (connectionprofile == null) {
            editorEdit.remove(profileKey(str));
        } else {
            editorEdit.putString(profileKey(str), connectionprofile.fingerprint);
        }
        editorEdit.apply();
    }

    /**
     * The DNS mode of the white_dns_privacy file (key "mode"): automatic, DoH or DoT.
     */
    public DnsMode getRoutingMode() {
        // Reads the same key mode as getMode, getSourceMode and getSelectionMode, so it gives a
        // DNS mode only on this store's file; missing or unknown labels are handled by fromLabel.
        return DnsMode.Companion.fromLabel(this.prefs.getString("mode", null));
    }
}
