/*
 * Reads a narrow, line-based subset of YAML from a list of lines. indentOf, yamlKey and yamlValue
 * split one line, unquoteYamlScalar turns a plain or quoted scalar into its text, and
 * collectSequenceItems gathers the "- " items under a key. parseProxyGroupSection combines them
 * over a GroupBlock's line range, with keys at indent 4 and items at indent 6. It returns null
 * whenever the block departs from that exact shape. The surrogate ranges serve the escape decoding
 * in unquoteYamlScalar.
 */
package app.vpn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public final class ClashConfigParser {
    /**
     * UTF-16 high surrogate code units, 0xD800 to 0xDBFF inclusive.
     */
    public static final IntRange HIGH_SURROGATE_RANGE;
    /**
     * UTF-16 low surrogate code units, 0xDC00 to 0xDFFF inclusive.
     */
    public static final IntRange LOW_SURROGATE_RANGE;
    /**
     * Every surrogate code unit; a \U escape whose value falls here is rejected.
     */
    public static final IntRange SURROGATE_RANGE;

    static {
        IntRange highRange = new IntRange(55296, 56319);
        HIGH_SURROGATE_RANGE = highRange;
        IntRange lowRange = new IntRange(56320, 57343);
        LOW_SURROGATE_RANGE = lowRange;
        SURROGATE_RANGE = new IntRange(55296, 57343);
    }

    /**
     * Returns the unquoted items of the sequence under the key on line keyLine, looking no further
     * than endExclusive. Blank lines and lines whose text starts with "#" are skipped. Returns
     * null if any item is not at indent 6 with a "- " marker, fails to unquote or is blank.
     * Returns an empty list when a sibling key follows directly. Example: key on 10, "      - a"
     * on 11, "      - 'b c'" on 12 and "    type: select" on 13 give end 13 and ["a", "b c"].
     */
    public static final ArrayList collectSequenceItems(List list, int keyLine, int endExclusive) {
        // The sequence ends at the next meaningful line indented at most 4 columns.
        Iterator it = RangesKt.until(keyLine + 1, endExclusive).iterator();
        Integer num;
        while (true) {
            if (!((IntIterator) it).hasNext()) {
                num = null;
                break;
            }
            int intValue = ((Number) it.next()).intValue();
            String str = (String) list.get(intValue);
            if (!StringsKt.isBlank(str) && !StringsKt.startsWith(StringsKt.trimStart((CharSequence) str).toString(), "#", false) && indentOf(str) <= 4) {
                num = Integer.valueOf(intValue);
                break;
            }
        }
        // With no shallower line, the sequence runs to the end of the given range.
        int sectionEnd = num != null ? num.intValue() : endExclusive;
        ArrayList<Integer> arrayList = new ArrayList();
        Iterator it2 = RangesKt.until(keyLine + 1, sectionEnd).iterator();
        while (true) {
            IntIterator rangeIterator = (IntIterator) it2;
            if (!rangeIterator.hasNext()) {
                break;
            }
            Object next = rangeIterator.next();
            int lineIndex = ((Number) next).intValue();
            String str2 = (String) list.get(lineIndex);
            if (!StringsKt.isBlank(str2) && !StringsKt.startsWith(StringsKt.trimStart((CharSequence) str2).toString(), "#", false)) {
                arrayList.add((Integer) next);
            }
        }
        // Every item must be a "- " entry indented by exactly 6 columns.
        if (!arrayList.isEmpty()) {
            for (int i5 : arrayList) {
                // A bare "-" fails the "- " check, and deeper continuation lines fail the indent
                // check. "- " followed by nothing passes here, but its empty item is rejected by
                // the blank check below.
                if (indentOf((String) list.get(i5)) != 6 || !StringsKt.startsWith(StringsKt.trimStart((CharSequence) list.get(i5)).toString(), "- ", false)) {
                    return null;
                }
            }
        }
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        for (int i6 : arrayList) {
            String strUnquoteYamlScalar = unquoteYamlScalar(StringsKt.removePrefix(StringsKt.trimStart((CharSequence) list.get(i6)).toString(), "- "));
            if (strUnquoteYamlScalar == null) {
                return null;
            }
            arrayList2.add(strUnquoteYamlScalar);
        }
        // The blank check runs after unquoting, so '' or "" items also give null.
        if (!arrayList2.isEmpty()) {
            Iterator it3 = arrayList2.iterator();
            while (it3.hasNext()) {
                if (StringsKt.isBlank((String) it3.next())) {
                    return null;
                }
            }
        }
        return arrayList2;
    }

    /**
     * Counts leading characters Kotlin treats as whitespace, a tab counting as one. An empty or
     * all-whitespace line returns its full length. Example: "  \tx" gives 3, and "   " gives 3.
     */
    public static final int indentOf(String str) {
        int firstNonSpace;
        int length = str.length();
        int i5 = 0;
        while (true) {
            if (i5 >= length) {
                firstNonSpace = -1;
                break;
            }
            if (!CharsKt.isWhitespace(str.charAt(i5))) {
                firstNonSpace = i5;
                break;
            }
            i5++;
        }
        Integer numValueOf = Integer.valueOf(firstNonSpace);
        if (firstNonSpace < 0) {
            numValueOf = null;
        }
        return numValueOf != null ? numValueOf.intValue() : str.length();
    }

    /**
     * Returns the trimmed key of an unindented "key:" line, or null for blank, indented or comment
     * lines, for lines with no colon or a colon in first position, and for a blank key. Example:
     * "proxy-groups:" gives "proxy-groups", while "  name: a" gives null.
     */
    public static final String extractKeyPrefix(String str) {
        String key;
        if (StringsKt.isBlank(str)) {
            return null;
        }
        if (CharsKt.isWhitespace(StringsKt.first(str))) {
            return null;
        }
        String trimmedStart = StringsKt.trimStart((CharSequence) str).toString();
        if (StringsKt.startsWith(trimmedStart, "#", false)) {
            return null;
        }
        // The untrimmed line gives the same index as the trimmed one, because lines with leading
        // whitespace were already rejected.
        int colonIndex = StringsKt.indexOf(str, ':', 0, false);
        return (colonIndex <= 0 || (key = StringsKt.trim((CharSequence) str.substring(0, colonIndex)).toString()) == null || StringsKt.isBlank(key)) ? null : key;
    }

    /**
     * Builds a BridgeResult from str, false, str2, null and str3. When bit 2 of mask is set, str2
     * is first replaced by null.
     */
    public static final BridgeResult extractProxyNameItem(int mask, String str, String str2, String str3) {
        if ((mask & 2) != 0) {
            str2 = null;
        }
        return new BridgeResult(str, false, str2, null, str3);
    }

    /**
     * A single "proxies:" key at indent 4 with no inline value gives GroupMembership(key line,
     * items), and the items may be empty. Otherwise a single "include-all: true" or a single
     * "use:" with items gives GroupMembership(null, empty list). Null for inline blocks, repeated
     * keys, inline values, bad items, include-all other than true, or neither key.
     */
    public static final GroupMembership parseProxyGroupSection(List list, GroupBlock groupBlock) {
        boolean usesProviders;
        boolean includeAll;
        if (groupBlock.inline) {
            return null;
        }
        int i4 = groupBlock.start;
        int i5 = groupBlock.endExclusive;
        ArrayList<Integer> arrayList2 = new ArrayList();
        Iterator it = RangesKt.until(i4, i5).iterator();
        while (true) {
            IntIterator rangeIterator = (IntIterator) it;
            if (!rangeIterator.hasNext()) {
                break;
            }
            Object next = rangeIterator.next();
            int iIntValue = ((Number) next).intValue();
            // Only lines at exactly 4 columns count. Because yamlKey strips quotes, "'proxies':"
            // matches too.
            if (indentOf((String) list.get(iIntValue)) == 4 && yamlKey((String) list.get(iIntValue)).equals("proxies")) {
                arrayList2.add((Integer) next);
            }
        }
        if (arrayList2.size() > 1) {
            return null;
        }
        if (!arrayList2.isEmpty()) {
            int iIntValue2 = ((Number) CollectionsKt.single(arrayList2)).intValue();
            // An inline value such as "proxies: [a, b]" is not parsed and makes the block
            // unreadable.
            if (yamlValue((String) list.get(iIntValue2)).length() > 0) {
                return null;
            }
            ArrayList arrayListCollectSequenceItems = collectSequenceItems(list, iIntValue2, i5);
            if (arrayListCollectSequenceItems == null) {
                return null;
            }
            // Once proxies is found, use and include-all are not examined.
            return new GroupMembership(iIntValue2, arrayListCollectSequenceItems);
        }
        ArrayList<Integer> arrayList3 = new ArrayList();
        Iterator it2 = RangesKt.until(i4, i5).iterator();
        while (true) {
            IntIterator rangeIterator2 = (IntIterator) it2;
            if (!rangeIterator2.hasNext()) {
                break;
            }
            Object next2 = rangeIterator2.next();
            int iIntValue3 = ((Number) next2).intValue();
            if (indentOf((String) list.get(iIntValue3)) == 4 && yamlKey((String) list.get(iIntValue3)).equals("include-all")) {
                arrayList3.add((Integer) next2);
            }
        }
        ArrayList<Integer> arrayList4 = new ArrayList();
        Iterator it3 = RangesKt.until(i4, i5).iterator();
        while (true) {
            IntIterator rangeIterator3 = (IntIterator) it3;
            if (!rangeIterator3.hasNext()) {
                break;
            }
            Object next3 = rangeIterator3.next();
            int iIntValue4 = ((Number) next3).intValue();
            if (indentOf((String) list.get(iIntValue4)) == 4 && yamlKey((String) list.get(iIntValue4)).equals("use")) {
                arrayList4.add((Integer) next3);
            }
        }
        if (arrayList3.size() > 1 || arrayList4.size() > 1) {
            return null;
        }
        Integer num = (Integer) CollectionsKt.singleOrNull(arrayList3);
        if (num != null) {
            String strYamlValue = yamlValue((String) list.get(num.intValue()));
            // The value is compared case-insensitively but not unquoted, so "TRUE" passes and
            // "'true'" gives null.
            if (!StringsKt.equals(strYamlValue, "true", true)) {
                return null;
            }
            includeAll = true;
        } else {
            includeAll = false;
        }
        Integer num2 = (Integer) CollectionsKt.singleOrNull(arrayList4);
        if (num2 != null) {
            int iIntValue5 = num2.intValue();
            if (yamlValue((String) list.get(iIntValue5)).length() > 0) {
                return null;
            }
            ArrayList arrayListCollectSequenceItems2 = collectSequenceItems(list, iIntValue5, i5);
            if (arrayListCollectSequenceItems2 == null) {
                return null;
            }
            // An empty use list is rejected, unlike an empty proxies list.
            if (arrayListCollectSequenceItems2.isEmpty()) {
                return null;
            }
            usesProviders = true;
        } else {
            usesProviders = false;
        }
        if (!usesProviders && !includeAll) {
            return null;
        }
        return new GroupMembership(null, CollectionsKt.emptyList());
    }

    /**
     * Parses length characters from start as a base-16 Int. Returns null when the span runs past
     * the end or is not valid hex. Example: "u00e9" with start 1 and length 4 parses "00e9" to
     * 233.
     */
    public static final Integer parseHexDigits(int start, int length, String str) {
        int end = length + start;
        if (end > str.length()) {
            return null;
        }
        String strSubstring = str.substring(start, end);
        return StringsKt.toIntOrNull(strSubstring, 16);
    }

    /**
     * Returns the text of one scalar, or null if it cannot be read. Text from the first " #" on is
     * cut and the rest trimmed. Single quotes are removed with '' becoming '. Double-quoted text
     * has its escapes decoded. Other text is returned unchanged. Example: "'it''s' # note" gives
     * "it's".
     */
    public static final String unquoteYamlScalar(String str) {
        String trimmed = StringsKt.trim((CharSequence) StringsKt.substringBefore(StringsKt.trim((CharSequence) str).toString(), " #", StringsKt.trim((CharSequence) str).toString())).toString();
        // The length check keeps a lone quote from serving as both opening and closing quote.
        if (trimmed.length() >= 2 && StringsKt.first(trimmed) == '\'' && StringsKt.last(trimmed) == '\'') {
            return StringsKt.replace(trimmed.substring(1, StringsKt.getLastIndex(trimmed)), "\'\'", "\'", false);
        }
        if (trimmed.length() >= 2 && StringsKt.first(trimmed) == '\"' && StringsKt.last(trimmed) == '\"') {
            String strSubstring = trimmed.substring(1, StringsKt.getLastIndex(trimmed));
            StringBuilder sb = new StringBuilder(strSubstring.length());
            int index = 0;
            while (index < strSubstring.length()) {
                char cCharAt = strSubstring.charAt(index);
                if (cCharAt != '\\') {
                    sb.append(cCharAt);
                    index++;
                    continue;
                }
                // A trailing backslash has no escape letter, so the scalar is rejected.
                if (index == StringsKt.getLastIndex(strSubstring)) {
                    return null;
                }
                char cCharAt2 = strSubstring.charAt(index + 1);
                switch (cCharAt2) {
                    case '\"':
                        sb.append('\"');
                        break;
                    case '/':
                        sb.append('/');
                        break;
                    case 'U': {
                        // Exactly eight hex digits are needed, and values above 0x10FFFF, the
                        // highest Unicode code point, are rejected.
                        Integer codePoint = parseHexDigits(index + 2, 8, strSubstring);
                        if (codePoint == null || codePoint.intValue() > 1114111) {
                            return null;
                        }
                        int value = codePoint.intValue();
                        if (SURROGATE_RANGE.getFirst() <= value && value <= SURROGATE_RANGE.getLast()) {
                            return null;
                        }
                        sb.appendCodePoint(value);
                        index += 10;
                        continue;
                    }
                    case '\\':
                        sb.append('\\');
                        break;
                    case 'b':
                        sb.append('\b');
                        break;
                    case 'f':
                        sb.append('\f');
                        break;
                    case 'n':
                        sb.append('\n');
                        break;
                    case 'r':
                        sb.append('\r');
                        break;
                    case 't':
                        sb.append('\t');
                        break;
                    case 'u': {
                        Integer codeUnit = parseHexDigits(index + 2, 4, strSubstring);
                        if (codeUnit == null) {
                            return null;
                        }
                        int high = codeUnit.intValue();
                        IntRange highRange = HIGH_SURROGATE_RANGE;
                        if (highRange.getFirst() <= high && high <= highRange.getLast()) {
                            // A high surrogate must be followed by a low surrogate escape.
                            int pairEnd = index + 12;
                            if (pairEnd > strSubstring.length() || strSubstring.charAt(index + 6) != '\\' || strSubstring.charAt(index + 7) != 'u') {
                                return null;
                            }
                            Integer lowUnit = parseHexDigits(index + 8, 4, strSubstring);
                            if (lowUnit == null) {
                                return null;
                            }
                            int low = lowUnit.intValue();
                            IntRange lowRange = LOW_SURROGATE_RANGE;
                            if (lowRange.getFirst() > low || low > lowRange.getLast()) {
                                return null;
                            }
                            sb.append((char) high);
                            sb.append((char) low);
                            index = pairEnd;
                            continue;
                        }
                        // A low surrogate with no high surrogate before it is rejected.
                        IntRange lowRange = LOW_SURROGATE_RANGE;
                        if (lowRange.getFirst() <= high && high <= lowRange.getLast()) {
                            return null;
                        }
                        sb.append((char) high);
                        index += 6;
                        continue;
                    }
                    // Any other escape letter rejects the scalar.
                    default:
                        return null;
                }
                index += 2;
            }
            return sb.toString();
        }
        // A plain scalar that opens with an unbalanced quote is rejected rather than kept literally.
        if (StringsKt.startsWith(trimmed, '\"', false) || StringsKt.startsWith(trimmed, '\'', false)) {
            return null;
        }
        return trimmed;
    }

    /**
     * Takes the text before the first colon, trimmed, or the whole trimmed line if there is no
     * colon. Then one surrounding pair of double quotes and one pair of single quotes are removed.
     * Example: "    'use': x" gives "use".
     */
    public static final String yamlKey(String str) {
        return StringsKt.removeSurrounding(StringsKt.removeSurrounding(StringsKt.trim((CharSequence) StringsKt.substringBefore(StringsKt.trimStart((CharSequence) str).toString(), ':', StringsKt.trimStart((CharSequence) str).toString())).toString(), "\""), "\'");
    }

    /**
     * Takes what follows the first colon, cut at the first " #" and trimmed, or "" when there is
     * no colon. Quotes are kept. Example: "    include-all: true # all" gives "true".
     */
    public static final String yamlValue(String str) {
        return StringsKt.trim((CharSequence) StringsKt.substringBefore(StringsKt.substringAfter(str, ':', ""), " #", StringsKt.substringAfter(str, ':', ""))).toString();
    }
}
