/*
 * Bundles many small one-argument functions into one Function1 type and picks the body by the kind
 * given at construction. The bodies cover pruning heartbeat day sets in a preference store;
 * predicates and mappers over strings, regex matches, zip entries, network interfaces and IPv4
 * addresses; hex formatting of bytes; quoting and YAML-style rendering of config values; and URL
 * encoding of key-value pairs. Kind 21 builds two further instances, kinds 23 and 24, to format
 * its lists. Any exception thrown inside a body, checked or not, leaves invoke unchanged through
 * sneakyThrow.
 */
package app.vpn.core;

import kotlin.jvm.functions.Function1;

import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.jvm.internal.Intrinsics;


import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;


import kotlin.coroutines.CoroutineContext;

import kotlin.Unit;

import com.whitedns.vpn.MainActivity;

import androidx.appcompat.app.AlertDialog;

import java.net.Inet4Address;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.zip.ZipEntry;

import vpn.CandidateResult;
import app.vpn.FragmentStage;
import app.vpn.HashUtils;
import vpn.TokenPatterns;
import app.vpn.VirtualInterfaceNames;
import vpn.YamlWriter;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import com.google.firebase.heartbeatinfo.HeartBeatInfoStorage;

public final class NetworkLambda implements Function1 {

    /** Selects which lambda body {@link #invoke(Object)} runs. */
    public final int kind;

    /**
     * Kinds 0 to 28 have their own cases; any other value runs the URL-encoding default branch.
     */
    public NetworkLambda(int i1) {
        this.kind = i1;
    }

    /**
     * Ignores the storage argument and selects kind 0, the heartbeat pruning body.
     */
    public NetworkLambda(HeartBeatInfoStorage history) {
        this.kind = 0;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 0: {
                    // Each Set-valued entry that contains today's day string is replaced by an
                    // unmodifiable one-element set holding just that string, and counted. Every
                    // other Set-valued entry is removed, and non-set entries are untouched. For
                    // example, with three set keys of which one contains today's string, two keys
                    // are removed, one is rewritten, and the count becomes 1.
                    MutablePreferences prefs = (MutablePreferences) obj;
                    long count = 0;
                    for (Object item : prefs.asMap().entrySet()) {
                        Map.Entry entry = (Map.Entry) item;
                        if (entry.getValue() instanceof Set) {
                            Preferences.Key key = (Preferences.Key) entry.getKey();
                            Set set = (Set) entry.getValue();
                            String today = HeartBeatInfoStorage.dayKey(System.currentTimeMillis());
                            if (set.contains(today)) {
                                Object[] elements = {today};
                                HashSet single = new HashSet<>(1);
                                Object element = elements[0];
                                Objects.requireNonNull(element);
                                if (!single.add(element)) {
                                    throw new IllegalArgumentException("duplicate element: " + element);
                                }
                                prefs.set(key, Collections.unmodifiableSet(single));
                                count++;
                            } else {
                                prefs.remove(key);
                            }
                        }
                    }
                    Preferences.Key countKey = HeartBeatInfoStorage.COUNT_KEY;
                    // A zero count deletes COUNT_KEY instead of storing 0, so a store with no day
                    // sets left has no count key at all.
                    if (count == 0) {
                        prefs.remove(countKey);
                    } else {
                        prefs.set(countKey, Long.valueOf(count));
                    }
                    return null;
                }
                case 1:
                    // Returns a boxed Boolean that is true only for a null argument.
                    return obj == null;
                case 2:
                    return obj;
                case 3: {
                    CoroutineContext.Element element = (CoroutineContext.Element) obj;
                    // Keeps the element only when it is a CoroutineDispatcher; any other context
                    // element maps to null.
                    return element instanceof CoroutineDispatcher ? (CoroutineDispatcher) element : null;
                }
                case 4:
                    // Formatter treats a negative Byte as unsigned, so -1 gives "ff" and 10 gives
                    // "0a". Kinds 25 and 28 produce the same two hex digits for every byte.
                    return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
                case 5:
                    return Boolean.valueOf(((ZipEntry) obj).isDirectory());
                case 6:
                    return ((ZipEntry) obj).getName();
                case 7: {
                    CandidateResult result = (CandidateResult) obj;
                    Intrinsics.checkNotNullParameter(result, "it");
                    // Maps a result to the address field of its candidate's server.
                    return result.candidate.server.address;
                }
                case 8: {
                    String text = (String) obj;
                    Intrinsics.checkNotNullParameter(text, "it");
                    return StringsKt.trim(text).toString();
                }
                case 9: {
                    String token = (String) obj;
                    Intrinsics.checkNotNullParameter(token, "token");
                    // Takes only the first match, searching from index 0. It returns group 1, or
                    // null when nothing matches or the pattern has no group 1.
                    MatchResult match = TokenPatterns.PATTERN.find(token, 0);
                    if (match != null) {
                        return (String) CollectionsKt.getOrNull(match.getGroupValues(), 1);
                    }
                    return null;
                }
                case 10: {
                    MatchResult match = (MatchResult) obj;
                    Intrinsics.checkNotNullParameter(match, "match");
                    // Acts as a regex replacement: group 1 is kept and the rest of the match
                    // becomes the literal <redacted>, so a match whose group 1 is "key=" yields
                    // "key=<redacted>". If the pattern has no group 1, get throws
                    // IndexOutOfBoundsException.
                    return match.getGroupValues().get(1) + "<redacted>";
                }
                case 11: {
                    MatchResult match = (MatchResult) obj;
                    Intrinsics.checkNotNullParameter(match, "match");
                    Object first = match.getGroupValues().get(1);
                    Object second = match.getGroupValues().get(2);
                    // Works like kind 10 but keeps groups 1 and 2 in order. The leading empty
                    // literal forces string concatenation of the two Object values.
                    return "" + first + second + "<redacted>";
                }
                case 12: {
                    String text = (String) obj;
                    Intrinsics.checkNotNullParameter(text, "it");
                    // True when the text has at least one non-whitespace character, so both an
                    // empty string and an all-space string give false.
                    return !StringsKt.isBlank(text);
                }
                case 13: {
                    MatchResult match = (MatchResult) obj;
                    Intrinsics.checkNotNullParameter(match, "it");
                    // Locale.ROOT keeps the lowercasing independent of the device locale, so for
                    // example an "I" never becomes a dotless i under a Turkish locale.
                    String lower = ((String) match.getGroupValues().get(1)).toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
                    return lower;
                }
                case 14: {
                    NetworkInterface nif = (NetworkInterface) obj;
                    // isUp can throw SocketException, which leaves invoke unwrapped through
                    // sneakyThrow.
                    return nif.isUp() && !nif.isLoopback() && !nif.isVirtual();
                }
                case 15: {
                    NetworkInterface networkInterface = (NetworkInterface) obj;
                    String targetText = networkInterface.getName();
                    Intrinsics.checkNotNullExpressionValue(targetText, "getName(...)");
                    // The name is lowercased but prefixes are compared case-sensitively, so only
                    // lowercase entries in the prefix list can match. An empty prefix list gives
                    // false.
                    String lowerName = targetText.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerName, "toLowerCase(...)");
                    List virtualInterfacePrefixes = VirtualInterfaceNames.virtualInterfacePrefixes;
                    if (virtualInterfacePrefixes == null || !virtualInterfacePrefixes.isEmpty()) {
                        for (Object prefix : virtualInterfacePrefixes) {
                            if (StringsKt.startsWith(lowerName, (String) prefix, false)) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
                case 16:
                    // Copies the address enumeration into a list first, so the returned sequence
                    // can be iterated more than once.
                    return CollectionsKt.asSequence(Collections.list(((NetworkInterface) obj).getInetAddresses()));
                case 17: {
                    Inet4Address address = (Inet4Address) obj;
                    Intrinsics.checkNotNullParameter(address, "it");
                    // True for 127.x.x.x loopback addresses and 169.254.x.x link-local addresses.
                    return address.isLoopbackAddress() || address.isLinkLocalAddress();
                }
                case 18: {
                    String address = (String) obj;
                    Intrinsics.checkNotNullParameter(address, "it");
                    boolean isVirtual = false;
                    if (!address.equals("172.19.0.1")) {
                        List prefixes = VirtualInterfaceNames.virtualInterfacePrefixes;
                        // Pieces that are not integers are dropped rather than failing, so only
                        // the number of numeric pieces must equal 4. For example, "1.2.3" and
                        // "1.2.3.4.5" both yield false.
                        Iterable pieces = StringsKt.split(address, new char[]{'.'}, false, 0);
                        ArrayList dst = new ArrayList<>();
                        for (Object element : pieces) {
                            Integer number = StringsKt.toIntOrNull((String) element);
                            if (number != null) {
                                dst.add(number);
                            }
                        }
                        if (dst.size() == 4) {
                            if (!dst.isEmpty()) {
                                for (Object element : dst) {
                                    int octet = ((Number) element).intValue();
                                    if (octet >= 0 && octet < 256) {
                                        continue;
                                    }
                                    return isVirtual;
                                }
                            }
                            if (((Number) dst.get(0)).intValue() != 10 && ((Number) dst.get(0)).intValue() != 127) {
                                if (((Number) dst.get(0)).intValue() == 172) {
                                    int intValue = ((Number) dst.get(1)).intValue();
                                    if (16 <= intValue && intValue < 32) {
                                        isVirtual = true;
                                        return isVirtual;
                                    }
                                }
                                if (((Number) dst.get(0)).intValue() != 192 || ((Number) dst.get(1)).intValue() != 168) {
                                    if (((Number) dst.get(0)).intValue() == 100) {
                                        int intValue2 = ((Number) dst.get(1)).intValue();
                                        if (64 <= intValue2 && intValue2 < 128) {
                                            isVirtual = true;
                                        }
                                    }
                                } else {
                                    isVirtual = true;
                                }
                            } else {
                                isVirtual = true;
                            }
                        }
                    }
                    return isVirtual;
                }
                case 19: {
                    AlertDialog launcher = (AlertDialog) obj;
                    int tab = MainActivity.initialTab;
                    Intrinsics.checkNotNullParameter(launcher, "<this>");
                    // Only null-checks the dialog and returns Unit.
                    return Unit.INSTANCE;
                }
                case 20: {
                    String str = (String) obj;
                    Intrinsics.checkNotNullParameter(str, "it");
                    // Trims the text, doubles each single quote and places the result between
                    // single quotes via HashUtils.concat, so "  it's " becomes 'it''s'.
                    return HashUtils.concat("'", StringsKt.replace(StringsKt.trim(str).toString(), "'", "''", false), "'");
                }
                case 21: {
                    FragmentStage fragmentConfig = (FragmentStage) obj;
                    Intrinsics.checkNotNullParameter(fragmentConfig, "stage");
                    // Renders one stage as brace-wrapped, comma-separated key: value pairs. The
                    // packets entry appears only when packets is non-empty, and the length entry
                    // always appears. The delay entry appears only when delayKey is non-null, and
                    // the max split entry only when maxSplitKey is non-null, with a null maxSplit
                    // written as ''.
                    List parts = CollectionsKt.createListBuilder();
                    String packets = fragmentConfig.packets;
                    if (packets.length() > 0) {
                        parts.add("packets: " + HashUtils.concat("'", StringsKt.replace(packets, "'", "''", false), "'"));
                    }
                    NetworkLambda keyLambda = new NetworkLambda(23);
                    // A limit of -1 means no truncation, so the "..." marker never appears and
                    // every length is written.
                    String valueText = CollectionsKt.joinToString(fragmentConfig.lengths, ", ", "", "", -1, "...", keyLambda);
                    String str2 = fragmentConfig.lengthKey;
                    // A key ending in s marks a list and gets brackets. For example, lengthKey
                    // "lengths" with ["10-20", "30"] gives lengths: ['10-20', '30'], while
                    // "length" with ["10-20"] gives length: '10-20'.
                    parts.add(str2 + ": " + (StringsKt.endsWith(str2, 's', false) ? HashUtils.concat("[", valueText, "]") : valueText));
                    String str3 = fragmentConfig.delayKey;
                    if (str3 != null) {
                        NetworkLambda delayLambda = new NetworkLambda(24);
                        String delayText = CollectionsKt.joinToString(fragmentConfig.delays, ", ", "", "", -1, "...", delayLambda);
                        parts.add(str3 + ": " + (StringsKt.endsWith(str3, 's', false) ? HashUtils.concat("[", delayText, "]") : delayText));
                    }
                    String str4 = fragmentConfig.maxSplitKey;
                    if (str4 != null) {
                        String str5 = fragmentConfig.maxSplit;
                        if (str5 == null) {
                            str5 = "";
                        }
                        parts.add(str4 + ": " + HashUtils.concat("'", StringsKt.replace(str5, "'", "''", false), "'"));
                    }
                    // With a null transform, joinToString uses each part as is, since every part
                    // is already a finished string.
                    return CollectionsKt.joinToString(CollectionsKt.build(parts), ", ", "{", "}", -1, "...", null);
                }
                case 22: {
                    Map.Entry entry = (Map.Entry) obj;
                    Intrinsics.checkNotNullParameter(entry, "<destruct>");
                    // Joins a String key and value as "key: value" with no quoting; a non-String
                    // key or value throws ClassCastException.
                    return ((String) entry.getKey()) + ": " + ((String) entry.getValue());
                }
                case 23: {
                    String str6 = (String) obj;
                    Intrinsics.checkNotNullParameter(str6, "it");
                    // Kinds 23 and 24 quote like kind 20 but do not trim, so leading and trailing
                    // spaces stay inside the quotes.
                    return HashUtils.concat("'", StringsKt.replace(str6, "'", "''", false), "'");
                }
                case 24: {
                    String str7 = (String) obj;
                    Intrinsics.checkNotNullParameter(str7, "it");
                    return HashUtils.concat("'", StringsKt.replace(str7, "'", "''", false), "'");
                }
                case 25:
                    return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Byte) obj).byteValue() & 255)}, 1));
                case 26: {
                    String str8 = (String) obj;
                    String[] strArr2 = {"name", "type", "server", "port"};
                    // True only for the four exact lowercase keys name, type, server and port, so
                    // a key such as "Name" gives false.
                    return SetsKt.setOf(strArr2).contains(str8);
                }
                case 27: {
                    Map.Entry<?, ?> entry2 = (Map.Entry) obj;
                    Intrinsics.checkNotNullParameter(entry2, "<destruct>");
                    Object key = entry2.getKey();
                    Object value = entry2.getValue();
                    YamlWriter writer = YamlWriter.INSTANCE;
                    // String.valueOf turns a null key into the text "null" before quoteKey; the
                    // value is rendered by the shared YamlWriter instance.
                    return YamlWriter.quoteKey(String.valueOf(key)) + ": " + writer.formatValue(value);
                }
                case 28:
                    return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
                default: {
                    Map.Entry entry3 = (Map.Entry) obj;
                    Intrinsics.checkNotNullParameter(entry3, "<destruct>");
                    String key = (String) entry3.getKey();
                    String value = (String) entry3.getValue();
                    Charset charset = StandardCharsets.UTF_8;
                    // Encodes both sides as UTF-8 form data, so a space becomes + and & becomes
                    // %26. For example, key "a b" with value "x&y" gives a+b=x%26y. The checked
                    // UnsupportedEncodingException that URLEncoder declares passes through the
                    // catch below.
                    return URLEncoder.encode(key, charset.name()) + "=" + URLEncoder.encode(value, charset.name());
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow throws before it returns, so the throw keyword here only tells the
            // compiler that this path ends.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from the lambda bodies without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original Throwable is thrown as is without the caller declaring it.
        throw (T) thrown;
    }
}
