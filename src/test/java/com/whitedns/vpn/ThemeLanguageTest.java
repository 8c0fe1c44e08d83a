/*
 * Picks Dark in the theme dialog and English in the language dialog through the app's own handler
 * and listener objects. It checks both preference stores, then builds a second activity to show
 * that the choices persist beyond the first screen.
 */
package com.whitedns.vpn;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.vpn.AppLanguage;
import app.vpn.AppTheme;
import app.vpn.MainActionHandler;
import app.vpn.SingleChoiceListener;

/** The theme and language chosen in their dialogs are kept and the screen is rebuilt with them. */
@RunWith(RobolectricTestRunner.class)
public class ThemeLanguageTest {

    @Test
    public void choicesAreKept() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Opening the dialog through the handler stores it in activityLauncher, where the listener
        // below receives it.
        new MainActionHandler(activity, 2).invoke(null);
        Dialog dialog = activity.activityLauncher;
        // The clicked index is the enum's ordinal, so Dark.ordinal() selects Dark among the
        // ENTRIES.
        new SingleChoiceListener(AppTheme.ENTRIES, activity.appThemePreferenceStore.getTheme(), activity, 2).onClick(dialog, AppTheme.Dark.ordinal());
        assertEquals(AppTheme.Dark, activity.appThemePreferenceStore.getTheme());

        new MainActionHandler(activity, 3).invoke(null);
        new SingleChoiceListener(AppLanguage.ENTRIES, activity.appLanguagePreferenceStore.getLanguage(), activity, 0).onClick(activity.activityLauncher, AppLanguage.English.ordinal());
        assertEquals(AppLanguage.English, activity.appLanguagePreferenceStore.getLanguage());

        // The new activity reads the same preference files, so equal values here mean the choices
        // were stored.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(AppTheme.Dark, again.appThemePreferenceStore.getTheme());
        assertEquals(AppLanguage.English, again.appLanguagePreferenceStore.getLanguage());
    }
}
