/*
 * Builds the split-tunnel settings screen into the given layout once the installed apps are known.
 * invokeSuspend is a two-step state machine: its first run loads the apps on the IO dispatcher and
 * may suspend, and on resume it renders them. render reads the stored settings and wires the mode
 * radios, per-app checkboxes, search field and Save button to listeners that share one mode
 * reference, one selected set and one editable flag, so a change made through one is seen by the
 * others. Icons arrive later, from one coroutine per app.
 */
package app.vpn;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.whitedns.vpn.MainActivity;
import com.whitedns.vpn.R;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Loads the installed apps off the main thread, then fills the split-tunnel section: the mode
 * radios, the app search, the app rows with their checkboxes and icons, the count label and Save.
 */
public final class SplitTunnelSection extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final LinearLayout layout;
    public final MainActivity activity;
    /**
     * Resume point: 0 before the load starts, 1 once it has been launched.
     */
    public int label;

    public SplitTunnelSection(LinearLayout layout, MainActivity activity, Continuation continuation) {
        super(2, continuation);
        this.layout = layout;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke runs a fresh copy made by create, so a finished instance's label is never
        // reused.
        return ((SplitTunnelSection) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SplitTunnelSection(this.layout, this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        if (this.label == 0) {
            ResultKt.throwOnFailure(result);
            this.label = 1;
            // label is set before the call so that, if withContext suspends, the resumed call
            // takes the label-1 branch and only checks the result.
            result = BuildersKt.withContext(Dispatchers.getIO(), new InstalledAppsLoader(this.activity, null), this);
            if (result == suspended) {
                return suspended;
            }
        } else if (this.label == 1) {
            ResultKt.throwOnFailure(result);
        } else {
            // Any other label means invokeSuspend ran without invoke having set up the machine.
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        render((List<SplitTunnelInstalledApp>) result);
        return Unit.INSTANCE;
    }

    private void render(List<SplitTunnelInstalledApp> apps) {
        MainActivity activity = this.activity;
        LinearLayout layout = this.layout;
        // Clearing first lets a repeat render replace the section instead of appending a second
        // copy.
        layout.removeAllViews();
        SplitTunnelSettings settings = activity.splitTunnelPreferenceStore.h();
        // Held in a Ref so the listeners created below read and change one shared mode.
        Ref.ObjectRef mode = new Ref.ObjectRef();
        mode.element = settings.mode;
        // A mutable copy of the stored packages; checkbox changes go here and not to the store
        // until Save.
        Set<String> selected = new LinkedHashSet<>(settings.selectedPackages);
        Ref.BooleanRef editable = new Ref.BooleanRef();
        int pad = activity.dpToPx(8);

        RadioGroup group = new RadioGroup(activity);
        LinkedHashMap<Integer, SplitTunnelMode> modeMap = new LinkedHashMap<>();
        for (SplitTunnelMode candidate : SplitTunnelMode.values()) {
            RadioButton radio = new RadioButton(activity);
            radio.setId(View.generateViewId());
            radio.setText(candidate.labelRes);
            radio.setTag(candidate.key);
            group.addView(radio);
            // modeMap turns the checked radio's generated id back into its mode for
            // ModeRadioListener.
            modeMap.put(radio.getId(), candidate);
            if (candidate == settings.mode) {
                // Checked before the group listener is attached at the end, so the initial
                // selection fires no change.
                group.check(radio.getId());
            }
        }
        layout.addView(group);

        TextView countLabel = new TextView(activity);
        countLabel.setPadding(0, pad, 0, pad);
        layout.addView(countLabel);
        MaterialButton save = new MaterialButton(activity);
        save.setText(R.string.split_tunnel_save);
        layout.addView(save);

        TextInputEditText search = new TextInputEditText(activity);
        search.setHint(R.string.split_tunnel_search);
        search.setSingleLine(true);
        layout.addView(search, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout appList = new LinearLayout(activity);
        appList.setOrientation(LinearLayout.VERTICAL);
        layout.addView(appList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Every icon starts as the system default activity icon and is replaced when its loader
        // finishes.
        Drawable placeholder = activity.getPackageManager().getDefaultActivityIcon();
        LinkedHashMap<String, Drawable> icons = new LinkedHashMap<>();
        int iconSize = activity.dpToPx(36);
        for (SplitTunnelInstalledApp app : apps) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            row.setPadding(0, pad / 2, 0, pad / 2);
            row.setTag(app.packageName);
            CheckBox checkBox = new CheckBox(activity);
            ImageView icon = new ImageView(activity);
            icon.setImageDrawable(placeholder);
            icon.setTag(app.packageName);
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(activity);
            title.setText(app.label);
            TextView subtitle = new TextView(activity);
            subtitle.setText(app.packageName);
            subtitle.setTextSize(12f);
            texts.addView(title);
            texts.addView(subtitle);
            row.addView(checkBox);
            row.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            // Zero width with weight 1 lets the text column take whatever width remains after the
            // checkbox and icon.
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            textParams.leftMargin = pad;
            row.addView(texts, textParams);
            RowViewHolder holder = new RowViewHolder(checkBox, icon, title, subtitle);
            // Set before the listener is attached, so restoring the saved state does not count as
            // a user change.
            checkBox.setChecked(selected.contains(app.packageName));
            checkBox.setOnCheckedChangeListener(new AddressCheckedListener(selected, app, mode, save, editable, countLabel, activity));
            appList.addView(row);
            IconLoader loader = new IconLoader(icons, app, holder, placeholder, activity);
            // One coroutine per app on the activity's scope; every loader gets the same icons map.
            BuildersKt.launch(activity.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (scope, continuation) -> loader.load((Continuation) continuation));
        }

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, "  Chr " becomes "chr" and matches a label "Chrome" or any package
                // name containing "chr". An empty query shows every row.
                String query = s.toString().trim().toLowerCase(Locale.ROOT);
                for (int i = 0; i < appList.getChildCount(); i++) {
                    View row = appList.getChildAt(i);
                    // Child i is paired with apps[i]. This holds because appList gets exactly one
                    // row per app, in list order, and nothing else.
                    SplitTunnelInstalledApp app = apps.get(i);
                    boolean match = query.isEmpty() || app.label.toLowerCase(Locale.ROOT).contains(query) || app.packageName.toLowerCase(Locale.ROOT).contains(query);
                    row.setVisibility(match ? View.VISIBLE : View.GONE);
                }
            }
        });
        group.setOnCheckedChangeListener(new ModeRadioListener(mode, modeMap, appList, search, selected, save, editable, countLabel, activity));
        save.setOnClickListener(new SplitTunnelSaveListener(editable, mode, countLabel, save, activity, selected));
        // Applies the starting state with the same shared objects the listeners receive.
        MainActivity.updateSelectionState(mode, appList, search, selected, save, editable, countLabel, activity);
    }
}
