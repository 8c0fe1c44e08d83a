package app.vpn;

import java.util.Locale;

/**
 * Names and flags of countries by ISO 3166 code, for labels of location choices.
 */
public final class CountryCatalog {
    /** Guards lookups that build the country names. */
    public static final Object lock = new Object();

    private CountryCatalog() {
    }

    /**
     * The country with the two-letter [code], its name in [locale] and its flag emoji; null when
     * the code is no known ISO country.
     */
    public static ConnectionCountry findCountry(String code, Locale locale) {
        // Only the length is checked here; non-letters pass but fail the ISO lookup below.
        if (code == null || code.length() != 2) {
            return null;
        }
        String upper = code.toUpperCase(Locale.ROOT);
        // One lock covers the ISO scan and the locale naming, so lookups run one at a time.
        synchronized (lock) {
            boolean known = false;
            for (String iso : Locale.getISOCountries()) {
                if (iso.equals(upper)) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                return null;
            }
            // The name follows locale; the flag below does not: "DE" gives U+1F1E9 U+1F1EA.
            String name = new Locale("", upper).getDisplayCountry(locale);
            // The flag is the pair of regional indicator symbols for the two letters.
            String flag = new String(Character.toChars(0x1F1E6 + (upper.charAt(0) - 'A')))
                    + new String(Character.toChars(0x1F1E6 + (upper.charAt(1) - 'A')));
            return new ConnectionCountry(upper, name, flag);
        }
    }

    /**
     * The country that a server's name gives by its flag (a pair of regional indicator symbols),
     * as an upper-case code; null when the name has no flag.
     */
    public static String countryCodeOf(String name) {
        if (name == null) {
            return null;
        }
        int previous = -1;
        // Steps by code point, since indicator symbols lie outside the BMP and take two chars
        // each.
        for (int i = 0; i < name.length(); ) {
            int cp = name.codePointAt(i);
            boolean indicator = cp >= 0x1F1E6 && cp <= 0x1F1FF;
            // The first adjacent pair of indicators wins; the pair need not form a known ISO code.
            if (indicator && previous >= 0) {
                return "" + (char) ('A' + previous - 0x1F1E6) + (char) ('A' + cp - 0x1F1E6);
            }
            // Any other code point between two indicators breaks the pair.
            previous = indicator ? cp : -1;
            i += Character.charCount(cp);
        }
        return null;
    }
}
