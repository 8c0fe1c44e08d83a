/*
 * Checks and normalizes connection settings: fragment JSON chains, TLS ALPN and cipher lists, and
 * AmneziaWG noise settings, and copies profiles with noise options applied. The static block
 * builds six fragment presets with buildFragmentJson, and the first one becomes the JSON inside
 * the default FragmentSettings. normalizeTlsConfig runs the JSON through parseFragmentJson, which
 * checks each stage's fields with parseRangeList and validateRange. Bad input is reported as
 * IllegalArgumentException, with a message naming the field or tcp index. The public methods
 * return new objects; the only thing written to is the JSON tree that parseFragmentJson parses
 * itself.
 */
package app.vpn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Shared validation and normalization helpers for configuration value objects. */
public abstract class ConfigUtils {
    /**
     * Default noise settings built with the three-argument constructor; DEFAULT_SETTINGS at the
     * bottom points to this same object.
     */
    public static final AmneziaNoiseSettings defaultNoiseSettings = new AmneziaNoiseSettings(5, 50, 100);
    /**
     * The six preset fragment chains in a fixed order, index 0 to 5; the static block fills it
     * before any method can read it.
     */
    public static final List<String> fragmentJsons;
    public static final String defaultFragmentJson;
    public static final FragmentSettings defaultFragmentSettings;
    public static final Regex rangePattern;
    public static final Regex packetsPattern;
    public static final Set<String> supportedCipherSuites;
    public static final Lazy lazyDefaults;

    static {
        // Each preset differs only in its four arguments: the tlshello split lengths, then the
        // packets, lengths and delays of the second stage.
        String[] presets = new String[6];
        presets[0] = buildFragmentJson("13-23", "1-5", "7-17", "1-4");
        presets[1] = buildFragmentJson("10-15", "1-2", "6-12", "1");
        String preset2 = buildFragmentJson("10-20", "1-6", "6-14", "2-4");
        String preset3 = buildFragmentJson("15-30", "1-2", "10-20", "1-2");
        String preset4 = buildFragmentJson("8-14", "1-3", "5-10", "0-1");
        String preset5 = buildFragmentJson("12-20", "1-3", "2-6", "2-4");
        presets[2] = preset2;
        presets[3] = preset3;
        presets[4] = preset4;
        presets[5] = preset5;
        fragmentJsons = CollectionsKt.listOf(presets);
        // The default is preset 0, the chain with tlshello lengths 13-23 and second stage 1-5 /
        // 7-17 / 1-4.
        defaultFragmentJson = (String) CollectionsKt.first(fragmentJsons);
        // By the argument order that normalizeTlsConfig passes on, this is enabled=false and
        // safe=true, ALPN "http/1.1", and a colon-separated cipher list in which each entry
        // appears in supportedCipherSuites, so the default passes normalizeTlsConfig's cipher
        // check.
        defaultFragmentSettings = new FragmentSettings(false, true, defaultFragmentJson, "http/1.1",
                "TLS_AES_256_GCM_SHA384:TLS_CHACHA20_POLY1305_SHA256:TLS_AES_128_GCM_SHA256:TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384:TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384:TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256:TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256:TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256:TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256:TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA:TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA:TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256:TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256");
        // Matches a whole value of digits or digits-dash-digits, such as "7" or "7-17"; no sign,
        // spaces or decimal point, so "-3" and "3.5" are rejected.
        rangePattern = new Regex("\\d+(?:-\\d+)?");
        // Same form as rangePattern; parseFragmentJson applies it to the packets field after the
        // tlshello case has been ruled out.
        packetsPattern = new Regex("\\d+(?:-\\d+)?");
        // Every name that normalizeTlsConfig accepts in the colon-separated cipher list; any other
        // name is rejected there by its exact spelling.
        supportedCipherSuites = SetsKt.setOf(new String[]{"TLS_AES_128_GCM_SHA256", "TLS_AES_256_GCM_SHA384", "TLS_CHACHA20_POLY1305_SHA256",
                "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA", "TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA",
                "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA", "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA",
                "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256", "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384",
                "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256", "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384",
                "TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256", "TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256",
                "TLS_RSA_WITH_RC4_128_SHA", "TLS_RSA_WITH_3DES_EDE_CBC_SHA", "TLS_RSA_WITH_AES_128_CBC_SHA",
                "TLS_RSA_WITH_AES_256_CBC_SHA", "TLS_RSA_WITH_AES_128_CBC_SHA256", "TLS_RSA_WITH_AES_128_GCM_SHA256",
                "TLS_RSA_WITH_AES_256_GCM_SHA384", "TLS_ECDHE_ECDSA_WITH_RC4_128_SHA", "TLS_ECDHE_RSA_WITH_RC4_128_SHA",
                "TLS_ECDHE_RSA_WITH_3DES_EDE_CBC_SHA", "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256",
                "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256"});
        ProfileListSupplier provider = new ProfileListSupplier(0);
        // LazyKt.lazy defaults to synchronized mode, so the supplier runs at most once, on the
        // first read of the value, even when several threads read it at the same time.
        lazyDefaults = LazyKt.lazy(provider);
    }

    // Returns a copy of the profile; WireGuard profiles take the noise settings from the options when enabled.
    public static ConnectionProfile applyOptions(ConnectionProfile entry, ApplyOptions options) {
        Intrinsics.checkNotNullParameter(options, "options");
        // The type comparison ignores case, so "WireGuard" also matches. For any other type, or
        // when the options are off, the profile keeps its own amneziaNoise.
        AmneziaNoiseSettings noiseValue =
            options.enabled && StringsKt.equals(entry.type, "wireguard", true) ? options.noise : entry.amneziaNoise;

        // Every other field is passed on unchanged, in the constructor's order; only the noise
        // value can differ from the input.
        return new ConnectionProfile(
            entry.tag, entry.type, entry.server, entry.port, entry.transport, entry.validationHost,
            entry.fingerprint, entry.outboundJson, entry.echEnabled, entry.echCapable, noiseValue
        );
    }

    // Validates a non-negative number or "minimum-maximum" range and returns it as trimmed text.
    public static String validateRange(Object value, String fieldName) {
        // Any value that is neither a Number nor a String, null included, stays "" and fails the
        // pattern check below, so it gets the same "non-negative number or range" error.
        String text = "";
        if (value instanceof Number) {
            text = value.toString();
        } else if (value instanceof String) {
            text = StringsKt.trim((String) value).toString();
        }
        // A Number is checked by its toString form, so 3.5 gives "3.5" and fails, while 7 gives
        // "7" and passes.
        if (!rangePattern.toPattern().matcher(text).matches()) throw new IllegalArgumentException(fieldName + " must be a non-negative number or range");

        // substringBefore and substringAfter return the whole text when there is no dash, so "7"
        // gives low = high = 7, and "7-17" gives low 7 and high 17.
        long low = Long.parseLong(StringsKt.substringBefore(text, '-', text));
        long high = Long.parseLong(StringsKt.substringAfter(text, '-', text));
        // Both ends of the range must fit in an int.
        if (low <= Integer.MAX_VALUE && high <= Integer.MAX_VALUE) return text;
        throw new IllegalArgumentException(fieldName + " is too large");
    }

    // Reads a single value or an array of values as a list of validated ranges.
    public static List<String> parseRangeList(Object raw, String fieldName) {
        List<String> values;
        // A JSONArray is validated item by item, with messages naming the index, such as
        // "lengths[1]"; any other value is treated as one item.
        if (raw instanceof JSONArray) {
            JSONArray array = (JSONArray) raw;
            IntRange indices = RangesKt.until(0, array.length());
            ArrayList<String> items = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(indices, 10));
            values = items;
            Iterator iterator = indices.iterator();
            while (((IntIterator) iterator).hasNext()) {
                int i = ((IntIterator) iterator).nextInt();
                // The first bad item throws, so a list is either fully valid or not returned at
                // all.
                items.add(validateRange(array.opt(i), fieldName + "[" + i + "]"));
            }
        } else {
            // A scalar gives a one-item list, so this path can never reach the empty check below.
            values = CollectionsKt.listOf(validateRange(raw, fieldName));
        }
        // This is reached only with an empty JSONArray, such as "lengths": [].
        if (values.isEmpty()) throw new IllegalArgumentException(fieldName + " cannot be empty");
        return values;
    }

    // Builds a two-stage fragment chain: a tlshello split followed by a configurable packet split.
    public static String buildFragmentJson(String firstLengths, String secondPackets, String secondLengths, String secondDelays) {
        // trimIndent removes the shared leading indentation and the blank first and last lines,
        // leaving a two-entry tcp list. The first stage is always tlshello with delay "0" and
        // maxSplit "256"; the four arguments are pasted in as JSON strings without escaping, so
        // they must not contain quotes.
        return StringsKt.trimIndent("\n        {\n          \"tcp\": [\n            {\n              \"type\": \"fragment\",\n              \"settings\": {\n                \"packets\": \"tlshello\",\n                \"lengths\": [\""
                + firstLengths
                + "\"],\n                \"delays\": [\"0\"],\n                \"maxSplit\": \"256\"\n              }\n            },\n            {\n              \"type\": \"fragment\",\n              \"settings\": {\n                \"packets\": \""
                + secondPackets + "\",\n                \"lengths\": [\"" + secondLengths + "\"],\n                \"delays\": [\"" + secondDelays
                + "\"],\n                \"maxSplit\": \"256\"\n              }\n            }\n          ]\n        }\n    ");
    }

    // Returns the built-in fragment presets.
    public static List<String> getFragmentJsons() {
        // Returns the list built in the static block, not a new copy.
        return ConfigUtils.fragmentJsons;
    }

    // Validates fragment JSON and returns it re-formatted together with its parsed stages.
    public static ValidatedFragmentJson parseFragmentJson(String rawJson) {
        Intrinsics.checkNotNullParameter(rawJson, "rawJson");
        JSONObject root;
        try {
            // Any parse failure, not only JSONException, becomes the same
            // IllegalArgumentException, so callers see a single error type.
            root = new JSONObject(rawJson);
        } catch (Throwable e) {
            throw new IllegalArgumentException("Fragment JSON is invalid");
        }

        // optJSONArray returns null both when "tcp" is missing and when it is not an array; both
        // give this error.
        JSONArray tcp = root.optJSONArray("tcp");
        if (tcp == null) {
            throw new IllegalArgumentException("Fragment JSON must contain a tcp list");
        }
        // The allowed list length is 1 to 8; for example, the presets each have 2 stages.
        if (tcp.length() <= 0) {
            throw new IllegalArgumentException("The tcp list must contain at least one fragment");
        }
        if (tcp.length() > 8) {
            throw new IllegalArgumentException("The tcp list must contain at most 8 fragments");
        }

        IntRange indices = RangesKt.until(0, tcp.length());
        List<FragmentStage> stages = new ArrayList<FragmentStage>(CollectionsKt.collectionSizeOrDefault(indices, 10));
        Iterator indexIterator = indices.iterator();
        while (((IntIterator) indexIterator).hasNext()) {
            int i = ((IntIterator) indexIterator).nextInt();
            JSONObject item = tcp.optJSONObject(i);
            if (item == null) throw new IllegalArgumentException("tcp[" + i + "] must be an object");
            // optString with default "" means a missing type fails the same way as a wrong one;
            // the check is case-sensitive, so "Fragment" is rejected.
            if (!Intrinsics.areEqual(item.optString("type", ""), "fragment")) {
                throw new IllegalArgumentException("tcp[" + i + "].type must be fragment");
            }
            JSONObject settings = item.optJSONObject("settings");
            if (settings == null) {
                throw new IllegalArgumentException("tcp[" + i + "].settings is required");
            }
            // Unknown keys are rejected rather than ignored. Each field has up to three spellings,
            // and the checks below allow only one spelling per field.
            Set<String> allowed = SetsKt.setOf(new String[]{
                "packets", "length", "lengths", "delay", "delays", "interval", "maxSplit", "max-split"});
            Iterator keys = settings.keys();
            for (Iterator names = SequencesKt.asSequence(keys).iterator(); names.hasNext();) {
                String name = (String) names.next();
                if (!allowed.contains(name)) {
                    throw new IllegalArgumentException("tcp[" + i + "].settings contains an unsupported field");
                }
            }

            // A missing packets value trims to "" and is allowed. "tlshello" is accepted in any
            // case. Otherwise the value must match packetsPattern and its part before the dash
            // must be above zero, so "0" and "0-3" fail while "1-3" passes.
            String packets = StringsKt.trim(settings.optString("packets", "")).toString();
            if (packets.length() != 0 && !packets.equalsIgnoreCase("tlshello") && (!packetsPattern.toPattern().matcher(packets).matches() || Long.parseLong(StringsKt.substringBefore(packets, '-', packets)) <= 0L)) {
                throw new IllegalArgumentException("packets must be tlshello or a positive number/range");
            }
            List<String> presentLengthKeys = new ArrayList<String>();
            for (Object name : CollectionsKt.listOf(new String[]{"length", "lengths"})) {
                if (settings.has((String) name)) {
                    presentLengthKeys.add((String) name);
                }
            }
            // The length field is required in exactly one spelling: neither present or both
            // present both fail.
            if (presentLengthKeys.size() != 1) {
                throw new IllegalArgumentException("Use exactly one of length or lengths");
            }
            String lengthKey = (String) CollectionsKt.single(presentLengthKeys);
            // The message for a bad item names the key actually used, such as "length" or
            // "lengths[0]".
            List<String> lengths = parseRangeList(settings.opt(lengthKey), lengthKey);
            String finalLengthValue = (String) CollectionsKt.last(lengths);
            // Only the last length entry is checked, and both of its ends must be above zero:
            // "0-5" gives min 0 and fails, "5-0" also gives 0 and fails, "1-4" passes.
            if (Math.min(Long.parseLong(StringsKt.substringBefore(finalLengthValue, '-', finalLengthValue)),
                                   Long.parseLong(StringsKt.substringAfter(finalLengthValue, '-', finalLengthValue)))
                                       <= 0L) {
                throw new IllegalArgumentException("The final length must start above zero");
            }

            List<String> presentDelayKeys = new ArrayList<String>();
            for (Object name : CollectionsKt.listOf(new String[]{"delay", "delays", "interval"})) {
                if (settings.has((String) name)) {
                    presentDelayKeys.add((String) name);
                }
            }
            // A delay is optional, but at most one of its three spellings may be present.
            if (presentDelayKeys.size() > 1) {
                throw new IllegalArgumentException("Use only one of delay, delays, or interval");
            }
            String delayKey = (String) CollectionsKt.singleOrNull(presentDelayKeys);
            // With no delay key, delays stays an empty list and delayKey stays null in the stage,
            // so the loop below has nothing to check.
            List<String> delays = delayKey != null ? parseRangeList(settings.opt(delayKey), delayKey) : null;
            if (delays == null) {
                delays = (List) CollectionsKt.emptyList();
            }
            // The larger end of each delay entry must be at most 1000: "500-1500" fails on 1500,
            // "1000" passes.
            for (String value : delays) {
                long maximum = Math.max(Long.parseLong(StringsKt.substringBefore(value, '-', value)),
                                                   Long.parseLong(StringsKt.substringAfter(value, '-', value)));
                if (maximum > 1000L) {
                    throw new IllegalArgumentException("Fragment delay must not exceed 1000 ms");
                }
            }

            List<String> presentMaxSplitKeys = new ArrayList<String>();
            for (Object name : CollectionsKt.listOf(new String[]{"maxSplit", "max-split"})) {
                if (settings.has((String) name)) {
                    presentMaxSplitKeys.add((String) name);
                }
            }
            if (presentMaxSplitKeys.size() > 1) {
                throw new IllegalArgumentException("Use only one of maxSplit or max-split");
            }
            String maxSplitKey = (String) CollectionsKt.singleOrNull(presentMaxSplitKeys);
            String maxSplit;
            // maxSplit is optional. When present, it goes through validateRange and then a 1..256
            // check on both ends; "0" or "0-0" turns into "256", while "0-5" fails because its
            // minimum is 0.
            if (maxSplitKey != null) {
                maxSplit = validateRange(settings.opt(maxSplitKey), maxSplitKey);
                long minimum = Math.min(Long.parseLong(StringsKt.substringBefore(maxSplit, '-', maxSplit)),
                                                   Long.parseLong(StringsKt.substringAfter(maxSplit, '-', maxSplit)));
                long maximum = Math.max(Long.parseLong(StringsKt.substringBefore(maxSplit, '-', maxSplit)),
                                                   Long.parseLong(StringsKt.substringAfter(maxSplit, '-', maxSplit)));
                // A value of 0 stands for the default of 256.
                if (minimum == 0L && maximum == 0L) {
                    maxSplit = "256";
                } else if (minimum < 1L || maximum > 256L) {
                    throw new IllegalArgumentException(maxSplitKey + " must be between 1 and 256");
                }
                try {
                    // The normalized value is written back into the parsed tree, so the formatted
                    // JSON returned below carries "256" in place of "0"; the caller's string is
                    // not changed.
                    settings.put(maxSplitKey, maxSplit);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                maxSplit = null;
            }
            stages.add(new FragmentStage(packets, lengthKey, lengths, delayKey, delays, maxSplitKey, maxSplit));
        }
        String formatted;
        try {
            // Re-serializes with a two-space indent, so the returned text is normalized JSON, not
            // the caller's formatting.
            formatted = root.toString(2);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Intrinsics.checkNotNullExpressionValue(formatted, "toString(...)");
        // The stage list is in tcp order, one entry per fragment, with the key name actually used
        // for each field.
        return new ValidatedFragmentJson(formatted, (ArrayList) stages);
    }

    // Validates the fragment JSON, ALPN names and cipher suites and returns a normalized copy.
    public static FragmentSettings normalizeTlsConfig(FragmentSettings value) {
        // Fragment validation runs first, so invalid JSON throws before the ALPN or cipher text is
        // looked at.
        ValidatedFragmentJson fragment = parseFragmentJson(value.rawJson);
        // Normalize ALPN names while preserving their user-supplied order.
        Iterable alpnList = StringsKt.split(value.alpn, new char[]{','}, false, 0);
        // The ALPN text is split on commas and each part trimmed; empty parts are then dropped, so
        // "h2, ,http/1.1" becomes "h2,http/1.1".
        ArrayList<String> appendTo = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(alpnList, 10));
        for (Object alpn : alpnList) appendTo.add(StringsKt.trim((String) alpn).toString());
        List<String> alpnItems = new ArrayList<String>();
        for (String alpn : appendTo) {
            if (alpn.length() > 0) alpnItems.add(alpn);
        }
        // Trimming has already removed the outer whitespace, so this check rejects spaces or line
        // breaks inside a name, such as "h2 x".
        for (String alpn : alpnItems) {
            if (!StringsKt.contains(alpn, '\n', false) && !StringsKt.contains(alpn, '\r', false) && !StringsKt.contains(alpn, ' ', false)) continue;
            throw new IllegalArgumentException("ALPN values must be comma-separated names");
        }

        // Blank cipher text becomes null, which leads to an empty list and an empty joined string,
        // and that is accepted.
        String cipherInput = StringsKt.trim(value.cipherSuites).toString();
        if (cipherInput.length() <= 0) cipherInput = null;
        List<String> cipherItems = null;
        if (cipherInput != null) {
            // Parts are trimmed but empty ones are kept, so "A::B" yields an empty name that fails
            // the supported-set check with a message ending in ": ".
            Iterable parts = StringsKt.split(cipherInput, new char[]{':'}, false, 0);
            cipherItems = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(parts, 10));
            for (Object part : parts) cipherItems.add(StringsKt.trim((String) part).toString());
        }
        List<String> cipherItems2 = cipherItems != null ? cipherItems : (List) CollectionsKt.emptyList();
        // Each name must match a set entry exactly, case included; the first unknown name throws.
        for (String cipher : cipherItems2) if (!supportedCipherSuites.contains(cipher)) {
            throw new IllegalArgumentException("Unsupported TLS cipher suite: " + cipher);
        }
        // Rejoined with ":" and no limit (-1), so the order is kept and only the spacing around
        // names changes.
        String ciphersItems = CollectionsKt.joinToString(cipherItems2, ":", "", "", -1, "...", null);
        // enabled and safe are copied through; the JSON is replaced by its formatted form and the
        // ALPN by its cleaned list.
        return new FragmentSettings(value.enabled, value.safe, fragment.formattedJson, CollectionsKt.joinToString(alpnItems, ",", "", "", -1, "...", null), ciphersItems);
    }

    // Normalizes and cross-validates AmneziaWG settings.
    public static AmneziaNoiseSettings validateSettings(AmneziaNoiseSettings settings) {
        Intrinsics.checkNotNullParameter(settings, "settings");
        // The three numbers and the two optional integers are copied unchanged; only the text
        // fields are normalized before the range checks below.
        int count = settings.count;
        int minSize = settings.minSize;
        int maxSize = settings.maxSize;
        Integer fakeTtl = settings.fakeTtl;
        Integer version = settings.version;
        String ipStack;
        String ipStackRaw = settings.ipStackMode;
        // ipStackMode is trimmed and lower-cased with Locale.ROOT, so " GVisor " becomes "gvisor";
        // null or blank becomes null, which means no mode.
        if (ipStackRaw != null) {
            String trimmed = StringsKt.trim(ipStackRaw).toString();
            if (trimmed != null) {
                ipStack = trimmed.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(ipStack, "toLowerCase(...)");
                if (ipStack.length() <= 0) {
                    ipStack = null;
                }
            } else {
                ipStack = null;
            }
        } else {
            ipStack = null;
        }

        String congestionController;
        String congestionRaw = settings.congestionController;
        // Same treatment as the IP stack: trimmed and lower-cased, and blank becomes null.
        if (congestionRaw != null && (congestionRaw = StringsKt.trim(congestionRaw).toString()) != null) {
            congestionController = congestionRaw.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(congestionController, "toLowerCase(...)");
            if (congestionController.length() <= 0) {
                congestionController = null;
            }

        } else {
            congestionController = null;
        }
        // The seven v3 text fields are trimmed here, so whitespace-only values count as empty in
        // the v3 check below.
        String headerKey = StringsKt.trim(settings.headerProtectionKey).toString();
        String contentPaddingAddition = StringsKt.trim(settings.contentPaddingAddition).toString();
        String rekeyAfter = StringsKt.trim(settings.rekeyAfterTime).toString();
        String rekeyTimeout = StringsKt.trim(settings.rekeyTimeout).toString();
        String rejectAfter = StringsKt.trim(settings.rejectAfterTime).toString();
        String keepaliveTimeout = StringsKt.trim(settings.keepaliveTimeout).toString();
        String maxAttempts = StringsKt.trim(settings.maxHandshakeAttempts).toString();
        Boolean randomTrailers = settings.randomTrailers;
        Boolean disableCookies = settings.disableCookies;
        String headerProtectionKey = headerKey;
        Intrinsics.checkNotNullParameter(headerProtectionKey, "headerProtectionKey");
        String contentPaddingAddition2 = contentPaddingAddition;
        Intrinsics.checkNotNullParameter(contentPaddingAddition2, "contentPaddingAddition");
        String rekeyAfterTime = rekeyAfter;
        Intrinsics.checkNotNullParameter(rekeyAfterTime, "rekeyAfterTime");
        String rekeyTimeout2 = rekeyTimeout;
        Intrinsics.checkNotNullParameter(rekeyTimeout2, "rekeyTimeout");
        String rejectAfterTime = rejectAfter;
        Intrinsics.checkNotNullParameter(rejectAfterTime, "rejectAfterTime");
        String keepaliveTimeout2 = keepaliveTimeout;
        Intrinsics.checkNotNullParameter(keepaliveTimeout2, "keepaliveTimeout");
        String maxHandshakeAttempts = maxAttempts;
        Intrinsics.checkNotNullParameter(maxHandshakeAttempts, "maxHandshakeAttempts");

        // The normalized copy is built before validation; any failed check below throws, so a
        // partly valid object is never returned.
        AmneziaNoiseSettings normalized = new AmneziaNoiseSettings(
            count, minSize, maxSize, fakeTtl, version, ipStack, congestionController,
            headerProtectionKey, contentPaddingAddition2, rekeyAfterTime, rekeyTimeout2,
            rejectAfterTime, keepaliveTimeout2, maxHandshakeAttempts, randomTrailers, disableCookies
        );

        // Allowed ranges: count 1..20, sizes 1..1280, and minSize no greater than maxSize, so
        // 50/100 passes while 100/50 fails.
        if (!(1 <= count && count < 21)) throw new IllegalArgumentException("Count must be between 1 and 20");
        if (!(1 <= minSize && minSize < 1281)) throw new IllegalArgumentException("Minimum size must be between 1 and 1280");
        if (!(1 <= maxSize && maxSize < 1281)) throw new IllegalArgumentException("Maximum size must be between 1 and 1280");
        if (minSize > maxSize) throw new IllegalArgumentException("Minimum size cannot exceed maximum size");
        // A null fake TTL or version means not set and skips its check; set values must be 0..255
        // and 0 or 3.
        if (fakeTtl != null && !(0 <= fakeTtl.intValue() && fakeTtl.intValue() < 256)) throw new IllegalArgumentException("Fake TTL must be between 0 and 255");
        if (version != null && version.intValue() != 0 && version.intValue() != 3) throw new IllegalArgumentException("Version must be 0 or 3");
        // The mode is compared after lower-casing, so the input is in effect case-insensitive.
        if (ipStack != null && !SetsKt.setOf(new String[]{"auto", "gvisor", "mips"}).contains(ipStack)) {
            throw new IllegalArgumentException("IP stack must be auto, gvisor, or mips");
        }
        if (congestionController != null && !SetsKt.setOf(new String[]{"cubic", "reno", "bbr", "bbr3"}).contains(congestionController)) {
            throw new IllegalArgumentException("Congestion controller must be cubic, reno, bbr, or bbr3");
        }
        // Any non-empty v3 text field, or a non-null randomTrailers or disableCookies flag, counts
        // as using v3.
        boolean hasV3 = false;
        for (Object field : CollectionsKt.listOf(new String[]{headerKey, contentPaddingAddition, rekeyAfter, rekeyTimeout, rejectAfter, keepaliveTimeout, maxAttempts})) {
            if (((String) field).length() > 0) {
                hasV3 = true;
                break;
            }
        }
        hasV3 = hasV3 || normalized.randomTrailers != null || normalized.disableCookies != null;
        // Example: version 0 with rekeyTimeout "120" fails here, and so does a null version;
        // version 3 passes.
        if (hasV3 && (normalized.version == null || normalized.version.intValue() != 3)) throw new IllegalArgumentException("AmneziaWG v3 options require version 3");
        // The texts are stored as single-line values, so an embedded CR or LF is rejected even
        // after trimming, because trim only removes characters at the ends.
        for (Object value : CollectionsKt.listOf(new String[]{
            normalized.headerProtectionKey, normalized.contentPaddingAddition, normalized.rekeyAfterTime, normalized.rekeyTimeout,
            normalized.rejectAfterTime, normalized.keepaliveTimeout, normalized.maxHandshakeAttempts})) {
            if (StringsKt.contains((String) value, '\n', false) || StringsKt.contains((String) value, '\r', false)) {
                throw new IllegalArgumentException("AmneziaWG values must fit on one line");
            }
        }
        return normalized;
    }

    // The names the settings store and the screen use for the defaults above.
    public static final AmneziaNoiseSettings DEFAULT_SETTINGS = defaultNoiseSettings;
    /**
     * These aliases are declared after the static block, and Java runs static initializers in
     * source order, so they pick up the values the block has already filled in.
     */
    public static final String firstFragmentJson = defaultFragmentJson;
    public static final FragmentSettings defaultConfig = defaultFragmentSettings;
    public static final Lazy lazyInit = lazyDefaults;
}
