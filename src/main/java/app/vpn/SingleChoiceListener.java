/*
 * Handles a pick in the theme or language dialog. It checks the index, dismisses the dialog,
 * stores the choice in the matching preference store, logs it, applies it through applyTheme or
 * applyLanguage and recreates the activity. The static apply methods can also be called without a
 * dialog.
 */
package app.vpn;

import android.app.LocaleManager;
import android.app.UiModeManager;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import com.whitedns.vpn.MainActivity;

import java.util.List;
import java.util.Locale;

/**
 * The theme (kind 2) and language (kind 0) dialogs: the picked entry is stored ("theme" in
 * white_dns_theme, "language" in white_dns_language), applied, and the activity is recreated so
 * the screen shows it.
 */
public final class SingleChoiceListener implements DialogInterface.OnClickListener {
    public final List entries;
    /**
     * The entry in effect when the dialog opened; it is compared by identity with the picked one.
     */
    public final Object current;
    public final MainActivity activity;
    /**
     * 2 selects the theme branch; every other value takes the language branch.
     */
    public final int kind;

    public SingleChoiceListener(List entries, Object current, MainActivity activity, int kind) {
        this.entries = entries;
        this.current = current;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Negative which values come from dialog buttons, not list rows, so only a real row index
        // goes on.
        if (which < 0 || which >= this.entries.size()) {
            return;
        }
        Object chosen = this.entries.get(which);
        dialog.dismiss();
        // Re-picking the entry already in effect only closes the dialog: nothing is saved, logged
        // or recreated.
        if (chosen == this.current) {
            return;
        }
        MainActivity activity = this.activity;
        if (this.kind == 2) {
            AppTheme theme = (AppTheme) chosen;
            // commit writes synchronously, so the stored value is in place before recreate
            // rebuilds the screen.
            activity.appThemePreferenceStore.prefs.edit().putString("theme", theme.key).commit();
            Analytics.INSTANCE.log(activity, "activity.theme.saved", "theme=" + theme.key);
            applyTheme(activity, theme);
        } else {
            AppLanguage language = (AppLanguage) chosen;
            activity.appLanguagePreferenceStore.prefs.edit().putString("language", language.key).commit();
            Analytics.INSTANCE.log(activity, "activity.language.saved", "language=" + language.key);
            applyLanguage(activity, language);
        }
        activity.recreate();
    }

    /** Asks the system to show the app in [theme]'s night mode (Android 12 and later). */
    public static void applyTheme(MainActivity activity, AppTheme theme) {
        // Below API 31 nothing happens. Dark maps to night yes, Light to night no, and any other
        // theme to the automatic mode.
        if (Build.VERSION.SDK_INT >= 31) {
            UiModeManager uiModeManager = activity.getSystemService(UiModeManager.class);
            if (uiModeManager != null) {
                uiModeManager.setApplicationNightMode(theme == AppTheme.Dark ? UiModeManager.MODE_NIGHT_YES : theme == AppTheme.Light ? UiModeManager.MODE_NIGHT_NO : UiModeManager.MODE_NIGHT_AUTO);
            }
        }
    }

    /** Sets the app's locale to [language]: per-app locales on Android 13 and later, else the resources' configuration. */
    @SuppressWarnings("deprecation")
    public static void applyLanguage(MainActivity activity, AppLanguage language) {
        if (Build.VERSION.SDK_INT >= 33) {
            LocaleManager localeManager = activity.getSystemService(LocaleManager.class);
            if (localeManager != null) {
                localeManager.setApplicationLocales(LocaleList.forLanguageTags(language.key));
                return;
            }
        }
        // Reached on older releases, or when LocaleManager is missing. It sets the process default
        // locale and updates this activity's resources with a configuration copy that carries the
        // new locale.
        Locale locale = Locale.forLanguageTag(language.key);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(activity.getResources().getConfiguration());
        configuration.setLocale(locale);
        activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
    }
}
