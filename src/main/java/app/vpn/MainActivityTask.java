/*
 * Runs one of four small jobs as a single Function0, chosen by kind, with two captured untyped
 * objects whose meaning depends on the kind. Kind 0 starts an update check when the captured
 * Bundle is null. Kind 1 replaces the split-tunnel layout with a loading spinner and launches its
 * section coroutine. Kind 2 saves a list to a subscription store. Any other kind returns every
 * unique address and port pair. Each branch casts first and second to what it expects, so the
 * constructor arguments must match the kind.
 */
package app.vpn;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.whitedns.vpn.MainActivity;
import com.whitedns.vpn.R;
import com.whitedns.vpn.WhiteDnsVpnService;

import diagnostics.Diagnostics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class MainActivityTask implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public MainActivityTask(MainActivity activity, LinearLayout layout) {
        // Always builds kind 1, with the activity in first and the layout in second.
        this.kind = 1;
        this.first = activity;
        this.second = layout;
    }

    /**
     * Argument order is crossed: obj goes into second and obj2 into first.
     */
    public MainActivityTask(Object obj, int i, Object obj2) {
        this.kind = i;
        this.second = obj;
        this.first = obj2;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object first = this.first;
        Object second = this.second;
        switch (this.kind) {
            case 0:
                {
                    int initialTab = MainActivity.initialTab;
                    // A non-null Bundle skips the update check entirely.
                    if ((Bundle) second == null) {
                        ((UpdateController) ((MainActivity) first).updateController.getValue()).checkForUpdates(false);
                    }
                    return unit;
                }
            case 1:
                {
                    MainActivity activity = (MainActivity) first;
                    activity.splitTunnelLoader = null;
                    LinearLayout linearLayout = (LinearLayout) second;
                    // Clears the previous content so the spinner is the only child until the
                    // launched section runs.
                    linearLayout.removeAllViews();
                    ProgressBar progressBar = new ProgressBar(activity);
                    progressBar.setIndeterminate(true);
                    progressBar.setContentDescription(activity.getString(R.string.loading));
                    // The spinner is 48 dp square; gravity 1 is Gravity.CENTER_HORIZONTAL, and the
                    // 32 dp top margin pushes it down from the top edge.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(activity.dpToPx(48), activity.dpToPx(48));
                    layoutParams.gravity = 1;
                    layoutParams.topMargin = activity.dpToPx(32);
                    linearLayout.addView(progressBar, layoutParams);
                    SplitTunnelSection section = new SplitTunnelSection(linearLayout, activity, null);
                    // launch with DEFAULT start schedules the section on the activity's scope and
                    // returns at once, so invoke finishes while loading goes on.
                    kotlinx.coroutines.BuildersKt.launch(activity.coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, section);
                    return unit;
                }
            case 2:
                {
                    // Here first must be the list and second the store.
                    ArrayList list = (ArrayList) first;
                    ((SubscriptionStore) second).saveSubscriptions(list);
                    return unit;
                }
            default:
                {
                    Diagnostics diagnostics = WhiteDnsVpnService.DIAGNOSTICS;
                    // pairs every address with every port, then drops duplicates
                    ArrayList candidates = new ArrayList<>();
                    // second is the address list and first is the port list. Example: addresses
                    // [a, b] and ports [443, 443] give a:443 twice and b:443 twice, which become
                    // [a:443, b:443]. If either list is empty, the result is empty.
                    for (String ip : (List<String>) second) {
                        Iterable ports;
                        ArrayList row = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(ports = (List) first, 10));
                        for (Number number : (Iterable<Number>) ports) {
                            int port = number.intValue();
                            row.add(new CleanIpCandidate(ip, port));
                        }
                        kotlin.collections.CollectionsKt.addAll(candidates, row);
                    }
                    HashSet seen = new HashSet<>();
                    ArrayList unique = new ArrayList<>();
                    for (Object element : candidates) {
                        CleanIpCandidate candidate = (CleanIpCandidate) element;
                        // HashSet.add returns false for a key it has already seen, so only the
                        // first occurrence of each "ip:port" is kept, in the original order.
                        if (seen.add(candidate.ip + ":" + candidate.port)) {
                            unique.add(element);
                        }
                    }
                    return unique;
                }
        }
    }
}
