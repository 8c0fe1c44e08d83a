/*
 * One Function1 whose mode picks among four MainActivity actions. Mode 0 formats a string resource
 * with the given address. Mode 1 takes a Boolean and shows or hides the badge dot and a badge on
 * the second tab. Mode 2 opens a single-choice theme dialog, and any other mode opens the same
 * kind of dialog for the app language. Each dialog reads the current choice from its SettingsStore
 * and hands the pick to SingleChoiceListener; the other modes act at once and return a value.
 */
package app.vpn;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewParent;

import com.whitedns.vpn.MainActivity;

import java.util.ArrayList;

import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class MainActionHandler implements Function1 {
   public final int mode;
   public final MainActivity activity;

   public MainActionHandler(MainActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object value) {
      Unit unit = Unit.INSTANCE;
      MainActivity activity = this.activity;
      switch(this.mode) {
      case 0: {
         String address = (String)value;
         // Passes the address and the number 2080 as the resource's format arguments and returns
         // the formatted String.
         return activity.getString(2131820841, address, 2080);
      }
      case 1: {
         boolean shown = (Boolean)value;
         View badgeDot = activity.badgeDot;
         if (badgeDot != null) {
            // 0 is View.VISIBLE and 8 is View.GONE, so a hidden dot takes no layout space.
            badgeDot.setVisibility(shown ? 0 : 8);
            ViewParent parent = badgeDot.getParent();
            // The description is set on the dot's parent only when that parent is a View;
            // otherwise only the visibility changes.
            View parentView = parent instanceof View ? (View)parent : null;
            if (parentView != null) {
               parentView.setContentDescription(activity.getString(2131821155) + (shown ? util.IntHashUtils.concat(", ", activity.getString(2131821135)) : ""));
            }
         }
         com.google.android.material.tabs.TabLayout tabs = activity.tabs;
         if (tabs != null) {
            // The settings tab is the second of the two pages.
            com.google.android.material.tabs.TabLayout.Tab tab = tabs.getTabAt(1);
            if (tab != null) {
               tab.setText(activity.getString(2131821119));
               if (shown) {
                  // getOrCreateBadge reuses an existing badge, so repeated true values recolor one
                  // badge rather than adding more.
                  com.google.android.material.badge.BadgeDrawable badge = tab.getOrCreateBadge();
                  int color = activity.themeColors().accent;
                  badge.setBackgroundColor(color);
                  String description = activity.getString(2131821135);
                  badge.setContentDescriptionNumberless(description);
               } else {
                  tab.removeBadge();
               }
            }
         }
         return unit;
      }
      case 2: {
         EnumEntries themes = AppTheme.ENTRIES;
         SettingsStore store = activity.appThemePreferenceStore;
         if (store == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appThemePreferenceStore");
            throw null;
         }
         AppTheme current = store.getTheme();
         com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(activity);
         builder.setTitle(2131821123);
         // Labels follow ENTRIES order, so list position i names themes.get(i), which the checked
         // index below relies on.
         ArrayList labels = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(themes, 10));
         java.util.Iterator iterator = themes.iterator();
         while (iterator.hasNext()) {
            labels.add(activity.getString(((AppTheme)iterator.next()).labelRes));
         }
         // indexOf returns -1 when the stored theme is not among the entries, which leaves no item
         // checked.
         builder.setSingleChoiceItems((CharSequence[])labels.toArray(new String[0]), themes.indexOf(current), new SingleChoiceListener(themes, current, activity, 2));
         builder.setNegativeButton(2131821056, null);
         // The dialog is shown through MainActivity.showDialogWithListener with 0 and a callback
         // that only returns Unit.
         MainActivity.showDialogWithListener(activity, builder.create(), 0, shown -> unit);
         return unit;
      }
      default: {
         EnumEntries languages = AppLanguage.ENTRIES;
         SettingsStore store = activity.appLanguagePreferenceStore;
         if (store == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appLanguagePreferenceStore");
            throw null;
         }
         AppLanguage current = store.getLanguage();
         com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(activity);
         builder.setTitle(2131820851);
         ArrayList labels = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(languages, 10));
         java.util.Iterator iterator = languages.iterator();
         while (iterator.hasNext()) {
            labels.add(activity.getString(((AppLanguage)iterator.next()).labelRes));
         }
         // Same layout as the theme dialog, but over AppLanguage entries and with
         // SingleChoiceListener mode 0 instead of 2.
         builder.setSingleChoiceItems((CharSequence[])labels.toArray(new String[0]), languages.indexOf(current), new SingleChoiceListener(languages, current, activity, 0));
         builder.setNegativeButton(2131821056, null);
         MainActivity.showDialogWithListener(activity, builder.create(), 0, shown -> unit);
         return unit;
      }
      }
   }
}
