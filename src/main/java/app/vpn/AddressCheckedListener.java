/*
 * Keeps a shared set of selected package names in step with one app row's checkbox. Each toggle
 * adds or removes that row's package name, then MainActivity.refreshClearDataSelection redraws the
 * label and button from the same set, together with the shared option flag and selection holder.
 * The set is held by reference, so every listener built with it edits one selection.
 */
package app.vpn;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.whitedns.vpn.MainActivity;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class AddressCheckedListener implements CompoundButton.OnCheckedChangeListener {
   public final MaterialButton button;
   public final SplitTunnelInstalledApp entry;
   public final MainActivity activity;
   public final Ref.BooleanRef options;
   public final Ref.ObjectRef selection;
   public final Set store;
   public final TextView label;

   public AddressCheckedListener(Set store, SplitTunnelInstalledApp entry, Ref.ObjectRef selection, MaterialButton button, Ref.BooleanRef options, TextView label, MainActivity activity) {
      this.store = store;
      this.entry = entry;
      this.selection = selection;
      this.button = button;
      this.options = options;
      this.label = label;
      this.activity = activity;
   }

   public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
      Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
      Set store = this.store;
      SplitTunnelInstalledApp entry = this.entry;
      if (checked) {
         // Set semantics make a repeated check, or an uncheck of a name not in the set, a no-op.
         store.add(entry.packageName);
      } else {
         store.remove(entry.packageName);
      }
      MainActivity.refreshClearDataSelection(this.options, this.selection, this.label, this.button, this.activity, store);
   }
}
