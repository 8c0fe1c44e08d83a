package app.vpn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ClashConfigParser {
    public static final N2.c_2 HIGH_SURROGATE_RANGE;
    public static final N2.c_2 LOW_SURROGATE_RANGE;
    public static final N2.c_2 SURROGATE_RANGE;

    static {
        // 55296..56319 is the UTF-16 high surrogate range and 56320..57343 the low one; together
        // they span the full surrogate block.
        N2.c_2 highRange = new N2.c_2(55296, 56319, 1);
        HIGH_SURROGATE_RANGE = highRange;
        N2.c_2 lowRange = new N2.c_2(56320, 57343, 1);
        LOW_SURROGATE_RANGE = lowRange;
        SURROGATE_RANGE = new N2.c_2(55296, 57343, 1);
    }

    /**
     * Returns the unquoted scalar items of the block sequence under keyLine, or null if any item
     * is malformed, quoted wrongly or blank.
     */
    public static final ArrayList collectSequenceItems(List list, int keyLine, int endExclusive) {
        // The sequence ends at the next meaningful line indented at most 4 columns.
        Iterator it = B0.a_2.X(keyLine + 1, endExclusive).iterator();
        Integer num;
        while (true) {
            if (!((N2.b_2) it).q) {
                num = null;
                break;
            }
            int intValue = ((Number) it.next()).intValue();
            String str = (String) list.get(intValue);
            // Blank lines and comments never end the section; the first other line indented 4 or
            // fewer columns does.
            if (!Q2.l_2.D0(str) && !Q2.t_2.r0(Q2.l_2.Z0(str).toString(), "#", false) && indentOf(str) <= 4) {
                num = Integer.valueOf(intValue);
                break;
            }
        }
        // Without such a line the sequence runs to endExclusive.
        int sectionEnd = num != null ? num.intValue() : endExclusive;
        ArrayList<Integer> arrayList = new ArrayList();
        Iterator it2 = B0.a_2.X(keyLine + 1, sectionEnd).iterator();
        while (true) {
            N2.b_2 rangeIterator = (N2.b_2) it2;
            if (!rangeIterator.q) {
                break;
            }
            Object next = rangeIterator.next();
            int lineIndex = ((Number) next).intValue();
            String str2 = (String) list.get(lineIndex);
            if (!Q2.l_2.D0(str2) && !Q2.t_2.r0(Q2.l_2.Z0(str2).toString(), "#", false)) {
                arrayList.add((Integer) next);
            }
        }
        // Every item must be a "- " entry indented by exactly 6 columns.
        if (!arrayList.isEmpty()) {
            for (int i5 : arrayList) {
                // Any non-comment line at another indent, or without "- ", makes the whole section
                // unparseable rather than being skipped.
                if (indentOf((String) list.get(i5)) != 6 || !Q2.t_2.r0(Q2.l_2.Z0((String) list.get(i5)).toString(), "- ", false)) {
                    return null;
                }
            }
        }
        ArrayList arrayList2 = new ArrayList(v2.k_2.n0(arrayList));
        for (int i6 : arrayList) {
            String strUnquoteYamlScalar = unquoteYamlScalar(Q2.l_2.I0(Q2.l_2.Z0((String) list.get(i6)).toString(), "- "));
            if (strUnquoteYamlScalar == null) {
                return null;
            }
            arrayList2.add(strUnquoteYamlScalar);
        }
        // An item that unquotes to blank text, such as - '' , rejects the list.
        if (!arrayList2.isEmpty()) {
            Iterator it3 = arrayList2.iterator();
            while (it3.hasNext()) {
                if (Q2.l_2.D0((String) it3.next())) {
                    return null;
                }
            }
        }
        return arrayList2;
    }

    /**
     * Counts leading whitespace characters; an all-whitespace or empty line gets its full length,
     * so it never compares as shallowly indented.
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
            if (!a.a_2.T(str.charAt(i5))) {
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
     * Returns the key of a top-level "key:" line, or null for blank lines, lines starting with
     * whitespace, comments, or a missing or leading colon.
     */
    public static final String extractKeyPrefix(String str) {
        String key;
        if (Q2.l_2.D0(str)) {
            return null;
        }
        if (a.a_2.T(Q2.l_2.x0(str))) {
            return null;
        }
        String trimmedStart = Q2.l_2.Z0(str).toString();
        if (Q2.t_2.r0(trimmedStart, "#", false)) {
            return null;
        }
        int colonIndex = Q2.l_2.A0(str, ':', false, 6);
        // colonIndex <= 0 excludes both a missing colon and a line that begins with one.
        return (colonIndex <= 0 || (key = Q2.l_2.X0(str.substring(0, colonIndex)).toString()) == null || Q2.l_2.D0(key)) ? null : key;
    }

    /**
     * Bit 2 of mask drops str2, mimicking an omitted default argument.
     */
    public static final BridgeResult extractProxyNameItem(int mask, String str, String str2, String str3) {
        if ((mask & 2) != 0) {
            str2 = null;
        }
        return new BridgeResult(str, false, str2, null, str3);
    }

    /**
     * Reads a block-style group's membership; an inline group or any ambiguous layout yields null.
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
        Iterator it = B0.a_2.X(i4, i5).iterator();
        while (true) {
            N2.b_2 rangeIterator = (N2.b_2) it;
            if (!rangeIterator.q) {
                break;
            }
            Object next = rangeIterator.next();
            int iIntValue = ((Number) next).intValue();
            // Only keys indented exactly 4 columns count as group properties.
            if (indentOf((String) list.get(iIntValue)) == 4 && yamlKey((String) list.get(iIntValue)).equals("proxies")) {
                arrayList2.add((Integer) next);
            }
        }
        // A duplicated proxies key is treated as unparseable rather than picking one.
        if (arrayList2.size() > 1) {
            return null;
        }
        if (!arrayList2.isEmpty()) {
            int iIntValue2 = ((Number) v2.i_2.H0(arrayList2)).intValue();
            // The proxies key must carry its list as a block below it; an inline value on the same
            // line is rejected.
            if (yamlValue((String) list.get(iIntValue2)).length() > 0) {
                return null;
            }
            ArrayList arrayListCollectSequenceItems = collectSequenceItems(list, iIntValue2, i5);
            if (arrayListCollectSequenceItems == null) {
                return null;
            }
            return new GroupMembership(iIntValue2, arrayListCollectSequenceItems);
        }
        ArrayList<Integer> arrayList3 = new ArrayList();
        Iterator it2 = B0.a_2.X(i4, i5).iterator();
        while (true) {
            N2.b_2 rangeIterator2 = (N2.b_2) it2;
            if (!rangeIterator2.q) {
                break;
            }
            Object next2 = rangeIterator2.next();
            int iIntValue3 = ((Number) next2).intValue();
            if (indentOf((String) list.get(iIntValue3)) == 4 && yamlKey((String) list.get(iIntValue3)).equals("include-all")) {
                arrayList3.add((Integer) next2);
            }
        }
        ArrayList<Integer> arrayList4 = new ArrayList();
        Iterator it3 = B0.a_2.X(i4, i5).iterator();
        while (true) {
            N2.b_2 rangeIterator3 = (N2.b_2) it3;
            if (!rangeIterator3.q) {
                break;
            }
            Object next3 = rangeIterator3.next();
            int iIntValue4 = ((Number) next3).intValue();
            if (indentOf((String) list.get(iIntValue4)) == 4 && yamlKey((String) list.get(iIntValue4)).equals("use")) {
                arrayList4.add((Integer) next3);
            }
        }
        // Without proxies, the group must be defined by exactly one include-all and/or one use
        // key; duplicates are rejected.
        if (arrayList3.size() > 1 || arrayList4.size() > 1) {
            return null;
        }
        Integer num = (Integer) v2.i_2.I0(arrayList3);
        if (num != null) {
            String strYamlValue = yamlValue((String) list.get(num.intValue()));
            // include-all is accepted only when its value is true (case-insensitive comparison).
            if (!Q2.t_2.n0(strYamlValue, "true")) {
                return null;
            }
            includeAll = true;
        } else {
            includeAll = false;
        }
        Integer num2 = (Integer) v2.i_2.I0(arrayList4);
        if (num2 != null) {
            int iIntValue5 = num2.intValue();
            if (yamlValue((String) list.get(iIntValue5)).length() > 0) {
                return null;
            }
            ArrayList arrayListCollectSequenceItems2 = collectSequenceItems(list, iIntValue5, i5);
            if (arrayListCollectSequenceItems2 == null) {
                return null;
            }
            // An empty use list does not count as membership.
            if (arrayListCollectSequenceItems2.isEmpty()) {
                return null;
            }
            usesProviders = true;
        } else {
            usesProviders = false;
        }
        // A group with neither providers nor include-all has no determinable members.
        if (!usesProviders && !includeAll) {
            return null;
        }
        // No proxies line and an empty list mean membership comes from providers or include-all
        // rather than listed names.
        return new GroupMembership(null, v2.r_2.o);
    }

    /**
     * Parses length hex digits starting at start; null when the text is too short or not valid
     * hex.
     */
    public static final Integer parseHexDigits(int start, int length, String str) {
        int end = length + start;
        if (end > str.length()) {
            return null;
        }
        String strSubstring = str.substring(start, end);
        return Q2.s_2.l0(strSubstring, 16);
    }

    /**
     * Strips a trailing " #" comment and surrounding whitespace, then decodes single- or
     * double-quoted YAML scalars; null means the value cannot be read safely.
     */
    public static final String unquoteYamlScalar(String str) {
        String trimmed = Q2.l_2.X0(Q2.l_2.U0(Q2.l_2.X0(str).toString(), " #")).toString();
        if (trimmed.length() >= 2 && Q2.l_2.x0(trimmed) == '\'' && Q2.l_2.E0(trimmed) == '\'') {
            // Inside single quotes the only escape is a doubled quote, so 'it''s' becomes it's.
            return Q2.t_2.q0(trimmed.substring(1, Q2.l_2.y0(trimmed)), "\'\'", "\'");
        }
        if (trimmed.length() >= 2 && Q2.l_2.x0(trimmed) == '\"' && Q2.l_2.E0(trimmed) == '\"') {
            String strSubstring = trimmed.substring(1, Q2.l_2.y0(trimmed));
            StringBuilder sb = new StringBuilder(strSubstring.length());
            int index = 0;
            while (index < strSubstring.length()) {
                char cCharAt = strSubstring.charAt(index);
                if (cCharAt != '\\') {
                    sb.append(cCharAt);
                    index++;
                    continue;
                }
                // A backslash as the final character has nothing to escape and fails the parse.
                if (index == Q2.l_2.y0(strSubstring)) {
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
                        Integer codePoint = parseHexDigits(index + 2, 8, strSubstring);
                        // 1114111 is 0x10FFFF, the largest Unicode code point; \U with 8 hex
                        // digits above it is rejected.
                        if (codePoint == null || codePoint.intValue() > 1114111) {
                            return null;
                        }
                        int value = codePoint.intValue();
                        // Surrogate values cannot stand as code points on their own, so \U in the
                        // surrogate block fails.
                        if (SURROGATE_RANGE.o <= value && value <= SURROGATE_RANGE.p) {
                            return null;
                        }
                        sb.appendCodePoint(value);
                        // Skips the backslash, U and 8 digits: 10 characters.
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
                        N2.c_2 highRange = HIGH_SURROGATE_RANGE;
                        if (highRange.o <= high && high <= highRange.p) {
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
                            N2.c_2 lowRange = LOW_SURROGATE_RANGE;
                            if (lowRange.o > low || low > lowRange.p) {
                                return null;
                            }
                            sb.append((char) high);
                            sb.append((char) low);
                            index = pairEnd;
                            continue;
                        }
                        N2.c_2 lowRange = LOW_SURROGATE_RANGE;
                        // A lone low surrogate without a preceding high one is invalid.
                        if (lowRange.o <= high && high <= lowRange.p) {
                            return null;
                        }
                        sb.append((char) high);
                        // Skips the backslash, u and 4 digits: 6 characters.
                        index += 6;
                        continue;
                    }
                    default:
                        return null;
                }
                // Single-character escapes consume the backslash plus one letter.
                index += 2;
            }
            return sb.toString();
        }
        // Unbalanced or embedded quotes in a plain scalar are rejected rather than kept literally.
        if (Q2.l_2.Q0(trimmed, '\"') || Q2.l_2.Q0(trimmed, '\'')) {
            return null;
        }
        return trimmed;
    }

    /**
     * Key text before the first colon, trimmed, with surrounding double and single quotes
     * stripped.
     */
    public static final String yamlKey(String str) {
        return Q2.l_2.K0(Q2.l_2.K0(Q2.l_2.X0(Q2.l_2.T0(Q2.l_2.Z0(str).toString(), ':')).toString(), "\""), "\'");
    }

    /**
     * Text after the first colon, with a " #" comment and trailing whitespace removed; empty when
     * there is no colon.
     */
    public static final String yamlValue(String str) {
        return Q2.l_2.X0(Q2.l_2.U0(Q2.l_2.R0(str, ':', ""), " #")).toString();
    }
}
