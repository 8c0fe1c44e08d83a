package app.vpn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** Shared validation and normalization helpers for configuration value objects. */
public abstract class ConfigUtils {
    /**
     * Default noise profile of 5 packets sized 50 to 100 bytes, assuming the constructor takes
     * count, minimum and maximum size in that order.
     */
    public static final AmneziaNoiseSettings defaultNoiseSettings = new AmneziaNoiseSettings(5, 50, 100);
    public static final List<String> fragmentJsons;
    public static final String defaultFragmentJson;
    public static final FragmentSettings defaultFragmentSettings;
    public static final Q2.j_2 rangePattern;
    public static final Q2.j_2 packetsPattern;
    public static final Set<String> supportedCipherSuites;
    public static final u2.f_2 lazyDefaults;

    static {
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
        fragmentJsons = v2.j_2.l0(presets);
        // The first preset becomes the default, so reordering the presets changes the default
        // fragment chain.
        defaultFragmentJson = (String) v2.i_2.v0(fragmentJsons);
        // The default cipher list contains only names from supportedCipherSuites, so
        // normalizeTlsConfig accepts it unchanged.
        defaultFragmentSettings = new FragmentSettings(false, true, defaultFragmentJson, "http/1.1",
                "TLS_AES_256_GCM_SHA384:TLS_CHACHA20_POLY1305_SHA256:TLS_AES_128_GCM_SHA256:TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384:TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384:TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256:TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256:TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256:TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256:TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA:TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA:TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256:TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256");
        // Accepts "N" or "N-M" with digits only, so negative numbers, signs and spaces never
        // match.
        rangePattern = new Q2.j_2("\\d+(?:-\\d+)?");
        // Same grammar as rangePattern; a positive lower bound is checked where it is used.
        packetsPattern = new Q2.j_2("\\d+(?:-\\d+)?");
        supportedCipherSuites = v2.y_2.u0(new String[]{"TLS_AES_128_GCM_SHA256", "TLS_AES_256_GCM_SHA384", "TLS_CHACHA20_POLY1305_SHA256",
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
        DefaultsProvider provider = new DefaultsProvider(0);
        lazyDefaults = new u2.f_2(provider);
    }

    // Returns a copy of the profile; WireGuard profiles take the noise settings from the options when enabled.
    public static ConnectionProfile applyOptions(ConnectionProfile entry, ApplyOptions options) {
        J2.i_2.e(options, "options");
        AmneziaNoiseSettings noiseValue =
            options.enabled && Q2.t_2.n0(entry.type, "wireguard") ? options.noise : entry.noise;

        return new ConnectionProfile(
            entry.tag, entry.type, entry.server, entry.port, entry.transport, entry.validationHost,
            entry.fingerprint, entry.sni, entry.allowInsecure, entry.udp, noiseValue
        );
    }

    // Validates a non-negative number or "minimum-maximum" range and returns it as trimmed text.
    public static String validateRange(Object value, String fieldName) {
        String text = "";
        if (value instanceof Number) {
            text = value.toString();
        } else if (value instanceof String) {
            text = Q2.l_2.X0((String) value).toString();
        }
        if (!rangePattern.o.matcher(text).matches()) throw new IllegalArgumentException(fieldName + " must be a non-negative number or range");

        // The text before the first '-' is the low end; for a single number both ends are the
        // whole text, e.g. "10-15" gives 10 and 15, "7" gives 7 and 7.
        long low = Long.parseLong(Q2.l_2.T0(text, '-'));
        // Parsing as long keeps digit strings beyond int range from failing here, so they reach
        // the size check below; strings too long even for a long still throw
        // NumberFormatException.
        long high = Long.parseLong(Q2.l_2.R0(text, '-', text));
        // Both ends of the range must fit in an int.
        if (low <= Integer.MAX_VALUE && high <= Integer.MAX_VALUE) return text;
        throw new IllegalArgumentException(fieldName + " is too large");
    }

    // Reads a single value or an array of values as a list of validated ranges.
    public static List<String> parseRangeList(Object raw, String fieldName) {
        List<String> values;
        // Array elements are validated one by one, so an error message names the failing index,
        // e.g. "lengths[2]".
        if (raw instanceof a3.a_2) {
            a3.a_2 array = (a3.a_2) raw;
            N2.a_2 indices = B0.a_2.X(0, array.o.size());
            ArrayList<String> items = new ArrayList<String>(v2.k_2.n0(indices));
            values = items;
            Iterator iterator = indices.iterator();
            while (((N2.b_2) iterator).q) {
                int i = ((N2.b_2) iterator).a();
                items.add(validateRange(array.get(i), fieldName + "[" + i + "]"));
            }
        } else {
            values = y1.b_2.G(validateRange(raw, fieldName));
        }
        // Only an empty array can reach this, since the single-value branch always yields one
        // element.
        if (values.isEmpty()) throw new IllegalArgumentException(fieldName + " cannot be empty");
        return values;
    }

    // Builds a two-stage fragment chain: a tlshello split followed by a configurable packet split.
    public static String buildFragmentJson(String firstLengths, String secondPackets, String secondLengths, String secondDelays) {
        // The two stages split the TLS ClientHello first and then the selected packets; both keep
        // maxSplit at 256, the upper bound parseFragmentJson allows.
        return Q2.m_2.j0("\n        {\n          \"tcp\": [\n            {\n              \"type\": \"fragment\",\n              \"settings\": {\n                \"packets\": \"tlshello\",\n                \"lengths\": [\""
                + firstLengths
                + "\"],\n                \"delays\": [\"0\"],\n                \"maxSplit\": \"256\"\n              }\n            },\n            {\n              \"type\": \"fragment\",\n              \"settings\": {\n                \"packets\": \""
                + secondPackets + "\",\n                \"lengths\": [\"" + secondLengths + "\"],\n                \"delays\": [\"" + secondDelays
                + "\"],\n                \"maxSplit\": \"256\"\n              }\n            }\n          ]\n        }\n    ");
    }

    // Returns the built-in fragment presets.
    public static List<String> getFragmentJsons() {
        return ConfigUtils.fragmentJsons;
    }

    // Validates fragment JSON and returns it re-formatted together with its parsed stages.
    public static ValidatedFragmentJson parseFragmentJson(String rawJson) {
        J2.i_2.e(rawJson, "rawJson");
        a3.c_2 root;
        try {
            // Any parse failure becomes one fixed message, and the parser's own exception is
            // dropped.
            root = new a3.c_2(rawJson);
        } catch (Throwable e) {
            throw new IllegalArgumentException("Fragment JSON is invalid");
        }

        a3.a_2 tcp = root.l("tcp");
        if (tcp == null) {
            throw new IllegalArgumentException("Fragment JSON must contain a tcp list");
        }
        if (tcp.o.size() <= 0) {
            throw new IllegalArgumentException("The tcp list must contain at least one fragment");
        }
        // The tcp list must hold between 1 and 8 stages.
        if (tcp.o.size() > 8) {
            throw new IllegalArgumentException("The tcp list must contain at most 8 fragments");
        }

        N2.a_2 indices = B0.a_2.X(0, tcp.o.size());
        List<FragmentStage> stages = new ArrayList<FragmentStage>(v2.k_2.n0(indices));
        Iterator indexIterator = indices.iterator();
        while (((N2.b_2) indexIterator).q) {
            int i = ((N2.b_2) indexIterator).a();
            a3.c_2 item = tcp.d(i);
            if (item == null) throw new IllegalArgumentException("tcp[" + i + "] must be an object");
            if (!J2.i_2.a(item.p("type", ""), "fragment")) {
                throw new IllegalArgumentException("tcp[" + i + "].type must be fragment");
            }
            a3.c_2 settings = item.m("settings");
            if (settings == null) {
                throw new IllegalArgumentException("tcp[" + i + "].settings is required");
            }
            // Any key outside this set rejects the stage, so a misspelled option is reported
            // instead of silently ignored.
            Set<String> allowed = v2.y_2.u0(new String[]{
                "packets", "length", "lengths", "delay", "delays", "interval", "maxSplit", "max-split"});
            Iterator keys = settings.h();
            for (Iterator names = P2.i_2.p0(keys).iterator(); names.hasNext();) {
                String name = (String) names.next();
                if (!allowed.contains(name)) {
                    throw new IllegalArgumentException("tcp[" + i + "].settings contains an unsupported field");
                }
            }

            String packets = Q2.l_2.X0(settings.p("packets", "")).toString();
            // An empty packets value is allowed. Otherwise it must be "tlshello" in any case, or a
            // range whose low end is at least 1, e.g. "0-3" fails and "1-3" passes.
            if (packets.length() != 0 && !packets.equalsIgnoreCase("tlshello") && (!packetsPattern.o.matcher(packets).matches() || Long.parseLong(Q2.l_2.T0(packets, '-')) <= 0L)) {
                throw new IllegalArgumentException("packets must be tlshello or a positive number/range");
            }
            List<String> presentLengthKeys = new ArrayList<String>();
            for (Object name : v2.j_2.l0(new String[]{"length", "lengths"})) {
                if (settings.a.containsKey((String) name)) {
                    presentLengthKeys.add((String) name);
                }
            }
            // Neither key or both keys is an error, because lengths are required and must not be
            // ambiguous.
            if (presentLengthKeys.size() != 1) {
                throw new IllegalArgumentException("Use exactly one of length or lengths");
            }
            String lengthKey = (String) v2.i_2.H0(presentLengthKeys);
            List<String> lengths = parseRangeList(settings.a(lengthKey), lengthKey);
            // Only the last length entry must be positive; earlier entries may be 0.
            String finalLengthValue = (String) v2.i_2.A0(lengths);
            if (Math.min(Long.parseLong(Q2.l_2.T0(finalLengthValue, '-')),
                                   Long.parseLong(Q2.l_2.R0(finalLengthValue, '-', finalLengthValue)))
                                       <= 0L) {
                throw new IllegalArgumentException("The final length must start above zero");
            }

            List<String> presentDelayKeys = new ArrayList<String>();
            // "delay", "delays" and "interval" are aliases; none is required, and leaving all out
            // gives an empty delay list.
            for (Object name : v2.j_2.l0(new String[]{"delay", "delays", "interval"})) {
                if (settings.a.containsKey((String) name)) {
                    presentDelayKeys.add((String) name);
                }
            }
            if (presentDelayKeys.size() > 1) {
                throw new IllegalArgumentException("Use only one of delay, delays, or interval");
            }
            String delayKey = (String) v2.i_2.I0(presentDelayKeys);
            List<String> delays = delayKey != null ? parseRangeList(settings.a(delayKey), delayKey) : null;
            if (delays == null) {
                delays = (List) v2.r_2.o;
            }
            for (String value : delays) {
                // The larger end is checked, so a reversed range such as "2000-5" is still
                // rejected.
                long maximum = Math.max(Long.parseLong(Q2.l_2.T0(value, '-')),
                                                   Long.parseLong(Q2.l_2.R0(value, '-', value)));
                if (maximum > 1000L) {
                    throw new IllegalArgumentException("Fragment delay must not exceed 1000 ms");
                }
            }

            List<String> presentMaxSplitKeys = new ArrayList<String>();
            for (Object name : v2.j_2.l0(new String[]{"maxSplit", "max-split"})) {
                if (settings.a.containsKey((String) name)) {
                    presentMaxSplitKeys.add((String) name);
                }
            }
            if (presentMaxSplitKeys.size() > 1) {
                throw new IllegalArgumentException("Use only one of maxSplit or max-split");
            }
            String maxSplitKey = (String) v2.i_2.I0(presentMaxSplitKeys);
            String maxSplit;
            if (maxSplitKey != null) {
                maxSplit = validateRange(settings.a(maxSplitKey), maxSplitKey);
                long minimum = Math.min(Long.parseLong(Q2.l_2.T0(maxSplit, '-')),
                                                   Long.parseLong(Q2.l_2.R0(maxSplit, '-', maxSplit)));
                long maximum = Math.max(Long.parseLong(Q2.l_2.T0(maxSplit, '-')),
                                                   Long.parseLong(Q2.l_2.R0(maxSplit, '-', maxSplit)));
                // A value of 0 stands for the default of 256.
                if (minimum == 0L && maximum == 0L) {
                    maxSplit = "256";
                } else if (minimum < 1L || maximum > 256L) {
                    throw new IllegalArgumentException(maxSplitKey + " must be between 1 and 256");
                }
                // The normalized value is written back into the parsed tree, so the formatted JSON
                // returned below carries "256" in place of 0.
                settings.r(maxSplit, maxSplitKey);
            } else {
                maxSplit = null;
            }
            stages.add(new FragmentStage(packets, lengthKey, lengths, delayKey, delays, maxSplitKey, maxSplit));
        }
        // Reformatted with an indent of 2; this text, not the caller's raw input, is what
        // normalizeTlsConfig stores.
        String formatted = root.y(2);
        J2.i_2.d(formatted, "toString(...)");
        return new ValidatedFragmentJson(formatted, stages);
    }

    // Validates the fragment JSON, ALPN names and cipher suites and returns a normalized copy.
    public static FragmentSettings normalizeTlsConfig(FragmentSettings value) {
        ValidatedFragmentJson fragment = parseFragmentJson(value.rawJson);
        // Normalize ALPN names while preserving their user-supplied order.
        Iterable alpnList = Q2.l_2.O0(value.alpn, new char[]{','}, 0, 6);
        ArrayList<String> appendTo = new ArrayList<String>(v2.k_2.n0(alpnList));
        for (Object alpn : alpnList) appendTo.add(Q2.l_2.X0((String) alpn).toString());
        List<String> alpnItems = new ArrayList<String>();
        for (String alpn : appendTo) {
            if (alpn.length() > 0) alpnItems.add(alpn);
        }
        for (String alpn : alpnItems) {
            // Inner spaces and line breaks are rejected, because trimming removes only the ends of
            // each name.
            if (!Q2.l_2.t0(alpn, '\n') && !Q2.l_2.t0(alpn, '\r') && !Q2.l_2.t0(alpn, ' ')) continue;
            throw new IllegalArgumentException("ALPN values must be comma-separated names");
        }

        String cipherInput = Q2.l_2.X0(value.cipherSuites).toString();
        // A blank cipher string gives an empty list and is stored as an empty string.
        if (cipherInput.length() <= 0) cipherInput = null;
        List<String> cipherItems = null;
        if (cipherInput != null) {
            Iterable parts = Q2.l_2.O0(cipherInput, new char[]{':'}, 0, 6);
            cipherItems = new ArrayList<String>(v2.k_2.n0(parts));
            // Pieces are trimmed but empty pieces stay, so "A::B" fails the supported-suite check
            // on the empty name.
            for (Object part : parts) cipherItems.add(Q2.l_2.X0((String) part).toString());
        }
        List<String> cipherItems2 = cipherItems != null ? cipherItems : (List) v2.r_2.o;
        for (String cipher : cipherItems2) if (!supportedCipherSuites.contains(cipher)) {
            throw new IllegalArgumentException("Unsupported TLS cipher suite: " + cipher);
        }
        String ciphersItems = v2.i_2.z0(cipherItems2, ":", null, null, null, 62);
        // The fragment JSON, ALPN and cipher string are replaced by normalized values; the other
        // fields keep the values from the input.
        return FragmentSettings.copy(value, false, fragment.formattedJson, v2.i_2.z0(alpnItems, ",", null, null, null, 62), ciphersItems, 3);
    }

    // Normalizes and cross-validates AmneziaWG settings.
    public static AmneziaNoiseSettings validateSettings(AmneziaNoiseSettings settings) {
        J2.i_2.e(settings, "settings");
        int count = settings.count;
        int minSize = settings.minSize;
        int maxSize = settings.maxSize;
        Integer fakeTtl = settings.fakeTtl;
        Integer version = settings.version;
        String ipStack;
        String ipStackRaw = settings.ipStack;
        if (ipStackRaw != null) {
            String trimmed = Q2.l_2.X0(ipStackRaw).toString();
            if (trimmed != null) {
                // ipStack and congestionController are trimmed and lower-cased with the root
                // locale, and a blank value becomes null, meaning unset.
                ipStack = trimmed.toLowerCase(Locale.ROOT);
                J2.i_2.d(ipStack, "toLowerCase(...)");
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
        if (congestionRaw != null && (congestionRaw = Q2.l_2.X0(congestionRaw).toString()) != null) {
            congestionController = congestionRaw.toLowerCase(Locale.ROOT);
            J2.i_2.d(congestionController, "toLowerCase(...)");
            if (congestionController.length() <= 0) {
                congestionController = null;
            }

        } else {
            congestionController = null;
        }
        String headerKey = Q2.l_2.X0(settings.headerProtectionKey).toString();
        String contentPaddingAddition = Q2.l_2.X0(settings.contentPaddingAddition).toString();
        String rekeyAfter = Q2.l_2.X0(settings.rekeyAfterTime).toString();
        String rekeyTimeout = Q2.l_2.X0(settings.rekeyTimeout).toString();
        String rejectAfter = Q2.l_2.X0(settings.rejectAfterTime).toString();
        String keepaliveTimeout = Q2.l_2.X0(settings.keepaliveTimeout).toString();
        String maxAttempts = Q2.l_2.X0(settings.maxHandshakeAttempts).toString();
        Boolean randomTrailers = settings.randomTrailers;
        Boolean disableCookies = settings.disableCookies;
        String headerProtectionKey = headerKey;
        J2.i_2.e(headerProtectionKey, "headerProtectionKey");
        String contentPaddingAddition2 = contentPaddingAddition;
        J2.i_2.e(contentPaddingAddition2, "contentPaddingAddition");
        String rekeyAfterTime = rekeyAfter;
        J2.i_2.e(rekeyAfterTime, "rekeyAfterTime");
        String rekeyTimeout2 = rekeyTimeout;
        J2.i_2.e(rekeyTimeout2, "rekeyTimeout");
        String rejectAfterTime = rejectAfter;
        J2.i_2.e(rejectAfterTime, "rejectAfterTime");
        String keepaliveTimeout2 = keepaliveTimeout;
        J2.i_2.e(keepaliveTimeout2, "keepaliveTimeout");
        String maxHandshakeAttempts = maxAttempts;
        J2.i_2.e(maxHandshakeAttempts, "maxHandshakeAttempts");

        // The normalized object is built before validation, but it is returned only if every check
        // below passes.
        AmneziaNoiseSettings normalized = new AmneziaNoiseSettings(
            count, minSize, maxSize, fakeTtl, version, ipStack, congestionController,
            headerProtectionKey, contentPaddingAddition2, rekeyAfterTime, rekeyTimeout2,
            rejectAfterTime, keepaliveTimeout2, maxHandshakeAttempts, randomTrailers, disableCookies
        );

        // Count 1 to 20, sizes 1 to 1280 with minimum not above maximum, and TTL 0 to 255 when
        // set.
        if (!(1 <= count && count < 21)) throw new IllegalArgumentException("Count must be between 1 and 20");
        if (!(1 <= minSize && minSize < 1281)) throw new IllegalArgumentException("Minimum size must be between 1 and 1280");
        if (!(1 <= maxSize && maxSize < 1281)) throw new IllegalArgumentException("Maximum size must be between 1 and 1280");
        if (minSize > maxSize) throw new IllegalArgumentException("Minimum size cannot exceed maximum size");
        if (fakeTtl != null && !(0 <= fakeTtl.intValue() && fakeTtl.intValue() < 256)) throw new IllegalArgumentException("Fake TTL must be between 0 and 255");
        // A null version is allowed here, but it fails as soon as any v3 option is set.
        if (version != null && version.intValue() != 0 && version.intValue() != 3) throw new IllegalArgumentException("Version must be 0 or 3");
        if (ipStack != null && !v2.y_2.u0(new String[]{"auto", "gvisor", "mips"}).contains(ipStack)) {
            throw new IllegalArgumentException("IP stack must be auto, gvisor, or mips");
        }
        if (congestionController != null && !v2.y_2.u0(new String[]{"cubic", "reno", "bbr", "bbr3"}).contains(congestionController)) {
            throw new IllegalArgumentException("Congestion controller must be cubic, reno, bbr, or bbr3");
        }
        boolean hasV3 = false;
        // Any non-blank v3 string or any non-null v3 flag requires version 3.
        for (Object field : v2.j_2.l0(new String[]{headerKey, contentPaddingAddition, rekeyAfter, rekeyTimeout, rejectAfter, keepaliveTimeout, maxAttempts})) {
            if (((String) field).length() > 0) {
                hasV3 = true;
                break;
            }
        }
        hasV3 = hasV3 || normalized.randomTrailers != null || normalized.disableCookies != null;
        if (hasV3 && (normalized.version == null || normalized.version.intValue() != 3)) throw new IllegalArgumentException("AmneziaWG v3 options require version 3");
        for (Object value : v2.j_2.l0(new String[]{
            normalized.headerProtectionKey, normalized.contentPaddingAddition, normalized.rekeyAfterTime, normalized.rekeyTimeout,
            normalized.rejectAfterTime, normalized.keepaliveTimeout, normalized.maxHandshakeAttempts})) {
            // Each value goes on a single line of a generated config, so an embedded line break
            // would split it or inject another line.
            if (Q2.l_2.t0((String) value, '\n') || Q2.l_2.t0((String) value, '\r')) {
                throw new IllegalArgumentException("AmneziaWG values must fit on one line");
            }
        }
        return normalized;
    }
}
