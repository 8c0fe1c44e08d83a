package app.vpn;

import com.whitedns.vpn.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** The app's theme: follow the system, or always light or dark. key is the stored "theme" value. */
public enum AppTheme {
    /**
     * key is the stored "theme" value. Renaming one would leave a saved choice matching no entry.
     */
    System("system", R.string.theme_system),
    Light("light", R.string.theme_light),
    Dark("dark", R.string.theme_dark);

    /**
     * entries serves Java callers; ENTRIES holds the same values as Kotlin EnumEntries.
     */
    public static final List<AppTheme> entries = Collections.unmodifiableList(Arrays.asList(values()));
    public static final EnumEntries<AppTheme> ENTRIES = EnumEntriesKt.enumEntries(values());

    public final String key;
    public final int labelRes;

    AppTheme(String key, int labelRes) {
        this.key = key;
        this.labelRes = labelRes;
    }
}
