/*
 * Click handler that pauses or resumes a running connection delay test. It acts only when
 * delayTestId holds a non-null id and pausedFlag is true. It then flips pausedState, redraws the
 * screen through MainActivity.updateSelectionUi with every field it captured, and sends
 * WhiteDnsVpnService a pause or resume intent carrying the id. The Ref holders are shared with
 * MainActivity, so their values are read when the click happens, not when the listener is built.
 */
package app.vpn;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.whitedns.vpn.MainActivity;
import com.whitedns.vpn.WhiteDnsVpnService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class DelayTestToggleListener implements View.OnClickListener {
    public final MainActivity activity;
    public final MaterialButton pauseButton;
    public final boolean showProgress;
    public final List itemsA;
    public final Set itemsSet;
    public final ArrayList itemsList;
    public final Set setB;
    public final Set setC;
    public final LinearLayout layout;
    public final kotlin.jvm.internal.Ref.IntRef callbackA;
    public final kotlin.jvm.internal.Ref.IntRef callbackB;
    public final TextView detailText;
    public final List listB;
    public final kotlin.jvm.internal.Ref.IntRef callbackC;
    public final kotlin.jvm.internal.Ref.ObjectRef stateHolder;
    public final kotlin.jvm.internal.Ref.BooleanRef flagHolder;
    public final TextView statusText;
    public final kotlin.jvm.internal.Ref.ObjectRef delayTestId;
    public final kotlin.jvm.internal.Ref.BooleanRef pausedFlag;
    public final kotlin.jvm.internal.Ref.BooleanRef pausedState;
    public final MaterialButton startButton;
    public final MaterialButton stopButton;
    public final ProgressBar progressBar;
    public final TextView progressText;
    public final kotlin.jvm.internal.Ref.ObjectRef rangeHolder;
    public final kotlin.jvm.internal.Ref.ObjectRef rangeHolderB;
    public final String label;
    public final ArrayList itemsBuffer;

    /**
     * The parameters arrive in a different order from the fields; for example, the first three
     * fill delayTestId, pausedFlag and pausedState. Many share a type, so a call with swapped
     * arguments still compiles.
     */
    public DelayTestToggleListener(kotlin.jvm.internal.Ref.ObjectRef serviceScope, kotlin.jvm.internal.Ref.BooleanRef lanSettings, kotlin.jvm.internal.Ref.BooleanRef lanSettings2, MainActivity mainActivity, MaterialButton materialButton, boolean z, kotlin.jvm.internal.Ref.ObjectRef serviceScope2, kotlin.jvm.internal.Ref.BooleanRef lanSettings3, MaterialButton materialButton2, MaterialButton materialButton3, TextView textView, List list, Set set, TextView textView2, ArrayList arrayList, Set set2, Set set3, kotlin.jvm.internal.Ref.ObjectRef serviceScope3, LinearLayout linearLayout, kotlin.jvm.internal.Ref.IntRef suspendFunction2, kotlin.jvm.internal.Ref.IntRef suspendFunction22, ProgressBar progressBar, TextView textView3, List list2, kotlin.jvm.internal.Ref.IntRef suspendFunction23, kotlin.jvm.internal.Ref.ObjectRef serviceScope4, String str, ArrayList arrayList2) {
        this.delayTestId = serviceScope;
        this.pausedFlag = lanSettings;
        this.pausedState = lanSettings2;
        this.activity = mainActivity;
        this.pauseButton = materialButton;
        this.showProgress = z;
        this.stateHolder = serviceScope2;
        this.flagHolder = lanSettings3;
        this.startButton = materialButton2;
        this.stopButton = materialButton3;
        this.statusText = textView;
        this.itemsA = list;
        this.itemsSet = set;
        this.detailText = textView2;
        this.itemsList = arrayList;
        this.setB = set2;
        this.setC = set3;
        this.rangeHolder = serviceScope3;
        this.layout = linearLayout;
        this.callbackA = suspendFunction2;
        this.callbackB = suspendFunction22;
        this.progressBar = progressBar;
        this.progressText = textView3;
        this.listB = list2;
        this.callbackC = suspendFunction23;
        this.rangeHolderB = serviceScope4;
        this.label = str;
        this.itemsBuffer = arrayList2;
    }

    @Override
    public final void onClick(View view) {
        int i = MainActivity.initialTab;
        String str = (String) this.delayTestId.element;
        // When there is no id or pausedFlag is false, the click does nothing and neither the UI
        // nor the service is touched.
        if (str != null && this.pausedFlag.element) {
            kotlin.jvm.internal.Ref.BooleanRef lanSettings = this.pausedState;
            boolean z = lanSettings.element;
            // pausedState is toggled before both the UI update and the intent, so they see the new
            // value: true after the toggle sends PAUSE, false sends RESUME.
            lanSettings.element = !z;
            // Every field of this listener is passed in a fixed positional order that must match
            // updateSelectionUi's parameter list exactly.
            MainActivity.updateSelectionUi(this.pauseButton, this.showProgress, this.stateHolder, this.flagHolder, this.pausedFlag, this.pausedState, this.startButton, this.activity, this.stopButton, this.statusText, this.itemsA, this.itemsSet, this.detailText, this.itemsList, this.setB, this.setC, this.rangeHolder, this.layout, this.callbackA, this.callbackB, this.progressBar, this.progressText, this.listB, this.callbackC, this.rangeHolderB, this.label, this.itemsBuffer);
            MainActivity mainActivity = this.activity;
            Intent intent = new Intent(this.activity, WhiteDnsVpnService.class);
            Intent action = intent.setAction(lanSettings.element ? "com.whitedns.vpn.action.PAUSE_CONNECTION_DELAY_TEST" : "com.whitedns.vpn.action.RESUME_CONNECTION_DELAY_TEST");
            // The intent carries the test id and an app-initiated flag as extras, and startService
            // delivers it to the running service.
            mainActivity.startService(action.putExtra("extra_app_initiated", true).putExtra("extra_delay_test_id", str));
        }
    }
}
