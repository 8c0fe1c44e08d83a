package app.vpn;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewParent;

import com.whitedns.vpn.MainActivity;

import java.util.ArrayList;

import B2.EnumEntries;
import I2.Function1;
import J2.Intrinsics;
import u2.Unit;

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
         // The address and 2080 are passed as the two format arguments of the resource string.
         return activity.getString(2131820841, address, 2080);
      }
      case 1: {
         boolean shown = (Boolean)value;
         View badgeDot = activity.badgeDot;
         if (badgeDot != null) {
            // A hidden dot uses GONE, so it takes up no layout space.
            badgeDot.setVisibility(shown ? 0 : 8);
            ViewParent parent = badgeDot.getParent();
            View parentView = parent instanceof View ? (View)parent : null;
            if (parentView != null) {
               // The badge label is appended to the parent's spoken description only while the dot
               // is shown.
               parentView.setContentDescription(activity.getString(2131821155) + (shown ? c0.a_2.u(", ", activity.getString(2131821135)) : ""));
            }
         }
         n1.i_2 tabs = activity.tabs;
         if (tabs != null) {
            n1.f_2 tab = tabs.g();
            if (tab != null) {
               // The tab text is reset and refreshed before the badge changes, so the tab shows it
               // either way.
               tab.c = activity.getString(2131821119);
               n1.h_2 tabView = tab.g;
               if (tabView != null) {
                  tabView.f();
               }
               if (shown) {
                  Q0.a_2 badge = n1.h_2.a(tab.g);
                  int color = activity.themeColors().accent;
                  Q0.c_2 badgeState = badge.s;
                  // Both badge state copies get the accent color, keeping them in step.
                  badgeState.a_3.p = color;
                  badgeState.b_3.p = color;
                  ColorStateList background = ColorStateList.valueOf(badgeState.b_3.p);
                  k1.j_2 shape = badge.p;
                  // The background is reapplied and redrawn only when it changes, which avoids
                  // needless redraws.
                  if (shape.p.c != background) {
                     shape.s(background);
                     badge.invalidateSelf();
                  }
                  String description = activity.getString(2131821135);
                  badgeState.a_3.D = description;
                  badgeState.b_3.D = description;
               } else {
                  n1.h_2 badgeHost = tab.g;
                  // An attached badge is removed before its reference is cleared, so no stale
                  // badge stays drawn.
                  if (badgeHost.r != null) {
                     badgeHost.c();
                  }
                  badgeHost.s = null;
               }
            }
         }
         return unit;
      }
      case 2: {
         EnumEntries themes = AppTheme.ENTRIES;
         PreferenceStore store = activity.appThemePreferenceStore;
         if (store == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appThemePreferenceStore");
            throw null;
         }
         AppTheme current = store.getTheme();
         Z0.b_2 builder = new Z0.b_2(activity);
         builder.f(2131821123);
         // Labels are kept in enum order, so the checked index from indexOf matches the current
         // theme.
         ArrayList labels = new ArrayList(v2.k_2.n0(themes));
         J2.a_2 iterator = new J2.a_2(1, themes);
         while (iterator.hasNext()) {
            labels.add(activity.getString(((AppTheme)iterator.next()).labelRes));
         }
         builder.e((CharSequence[])labels.toArray(new String[0]), themes.indexOf(current), new SingleChoiceListener(themes, current, activity, 2));
         builder.b(2131821056, null);
         MainActivity.showDialog(activity, builder.a(), 0, null, 3);
         return unit;
      }
      default: {
         EnumEntries languages = AppLanguage.ENTRIES;
         PreferenceStore store = activity.appLanguagePreferenceStore;
         if (store == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appLanguagePreferenceStore");
            throw null;
         }
         AppLanguage current = store.getLanguage();
         Z0.b_2 builder = new Z0.b_2(activity);
         builder.f(2131820851);
         // Labels follow enum order, so the checked index lines up with the stored language.
         ArrayList labels = new ArrayList(v2.k_2.n0(languages));
         J2.a_2 iterator = new J2.a_2(1, languages);
         while (iterator.hasNext()) {
            labels.add(activity.getString(((AppLanguage)iterator.next()).labelRes));
         }
         builder.e((CharSequence[])labels.toArray(new String[0]), languages.indexOf(current), new SingleChoiceListener(languages, current, activity, 0));
         builder.b(2131821056, null);
         MainActivity.showDialog(activity, builder.a(), 0, null, 3);
         return unit;
      }
      }
   }
}
