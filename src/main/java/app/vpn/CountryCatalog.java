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
        if (code == null || code.length() != 2) {
            return null;
        }
        String upper = code.toUpperCase(Locale.ROOT);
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
            String name = new Locale("", upper).getDisplayCountry(locale);
            // The flag is the pair of regional indicator symbols for the two letters.
            String flag = new String(Character.toChars(0x1F1E6 + (upper.charAt(0) - 'A')))
                    + new String(Character.toChars(0x1F1E6 + (upper.charAt(1) - 'A')));
            return new ConnectionCountry(upper, name, flag);
        }
    }
}
