/*
 * Two languages, Persian and English, each pairing a short key, "fa" or "en", with a string
 * resource for its label.
 */
package app.vpn;

import com.whitedns.vpn.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** The app's language. key is the stored "language" value and the locale's language tag. */
public enum AppLanguage {
    Persian("fa", R.string.language_persian),
    English("en", R.string.language_english);

    /**
     * Both lists hold the constants in declaration order, Persian first; entries cannot be
     * modified.
     */
    public static final List<AppLanguage> entries = Collections.unmodifiableList(Arrays.asList(values()));
    public static final EnumEntries<AppLanguage> ENTRIES = EnumEntriesKt.enumEntries(values());

    public final String key;
    public final int labelRes;

    AppLanguage(String key, int labelRes) {
        this.key = key;
        this.labelRes = labelRes;
    }
}
