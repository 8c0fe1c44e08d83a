/*
 * Click handler for a chain slot row. Mode 0 opens MainActivity's slot dialog for its
 * ChainPosition. Any other mode turns the probe off for that position: it reads the stored
 * connection chain, replaces that position's probe with ChainProbeMode.Off and a null value, and
 * applies the result through applyConnectionChainSettings.
 */
package app.vpn;

import android.view.View;

import com.whitedns.vpn.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainClickListener implements View.OnClickListener {
   public final int mode;
   public final MainActivity activity;
   public final ChainPosition item;

   public MainClickListener(MainActivity activity, ChainPosition item, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.item = item;
   }

   public final void onClick(View view) {
      switch(this.mode) {
      case 0:
         MainActivity.showChainSlotDialog(this.activity, this.item);
         break;
      default:
         MainActivity activity = this.activity;
         // An unset store fails with UninitializedPropertyAccessException before any setting
         // changes.
         SettingsStore store = activity.connectionChainPreferenceStore;
         if (store == null) {
            Intrinsics.throwUninitializedPropertyAccessException("connectionChainPreferenceStore");
            throw null;
         }
         ConnectionChainSettings settings = store.getConnectionChain();
         ChainProbeSetting probe = new ChainProbeSetting(ChainProbeMode.Off, null);
         activity.applyConnectionChainSettings(settings.withProbe(this.item, probe));
      }

   }
}
