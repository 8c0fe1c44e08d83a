/*
 * Responds to a click on a list item by loading the fragment JSON preset at that position into the
 * activity's input field, formatted for display, and then saving the connection options.
 */
package app.vpn;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.whitedns.vpn.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class ServerItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;

    public ServerItemClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long id) {
        // Position i selects a fragment entry; getOrNull yields null for a missing index, in which case
        // nothing changes.
        MainActivity mainActivity = this.activity;
        int initialTab = MainActivity.initialTab;
        String str = (String) CollectionsKt.getOrNull(ConfigUtils.fragmentJsons, i);
        if (str != null) {
            TextView textView = mainActivity.fragmentJsonInput;
            // The input field is initialized late; clicking before it is set throws
            // UninitializedPropertyAccessException.
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fragmentJsonInput");
                throw null;
            }
            textView.setText(ConfigUtils.parseFragmentJson(str).formattedJson);
            // Saving happens only after the text has been replaced.
            mainActivity.saveConnectionOptions();
        }
    }
}
