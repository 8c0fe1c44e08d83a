/*
 * Click handler for MainActivity checkboxes that saves a toggle and then decides whether the live
 * connection must restart. kind picks the setting: 0 is Amnezia noise, 1 is LAN sharing, 2 is the
 * LAN sharing password requirement, 3 is TLS integrity, and any other value is fragments. The LAN
 * and TLS branches write, log and reconnect only when the stored flag differs from the checkbox.
 * The noise and fragment branches first build settings from the form; if that throws, they reset
 * the checkbox and show an error without saving. On success they always save, and they reconnect
 * only when the change matters.
 */
package app.vpn;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.whitedns.vpn.MainActivity;
import com.whitedns.vpn.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Result;
import kotlin.ResultKt;

import java.util.ArrayList;
import java.util.Set;

public final class SettingsToggleListener implements View.OnClickListener {
    // Selects which setting this listener saves
    public final int kind;
    public final MainActivity activity;
    public final MaterialCheckBox checkbox;

    public SettingsToggleListener(MainActivity mainActivity, MaterialCheckBox checkBoxView, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.checkbox = checkBoxView;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        CompoundButton checkbox = this.checkbox;
        switch (this.kind) {
            case 0: {
                // CompoundButton toggles before it calls the click listener, so isChecked already
                // holds the new state.
                boolean isChecked = checkbox.isChecked();
                SettingsStore settingsStore = activity.connectionOptionsPreferenceStore;
                if (settingsStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("connectionOptionsPreferenceStore");
                    throw null;
                }
                // The previous settings are read before saving so that a change in the enabled
                // flag can be detected afterwards.
                ObfuscationSettings amneziaSettings = settingsStore.getAmneziaSettings();
                AmneziaNoiseSettings config;
                if (isChecked) {
                    Object noiseResult;
                    try {
                        // Building the config from the form may throw; the catch wraps any failure
                        // as a Result.Failure, so one instanceof check below covers both outcomes.
                        noiseResult = activity.buildAmneziaNoiseConfig();
                    } catch (Throwable th) {
                        noiseResult = ResultKt.createFailure(th);
                    }
                    if (noiseResult instanceof Result.Failure) {
                        MaterialCheckBox noiseCheckbox = activity.amneziaNoiseCheckbox;
                        if (noiseCheckbox == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("amneziaNoiseCheckbox");
                            throw null;
                        }
                        // On bad input the checkbox is unchecked and the error text is shown, then
                        // the method returns before anything is saved or logged.
                        noiseCheckbox.setChecked(false);
                        String message = activity.getStringById(R.string.amnezia_noise_invalid);
                        TextView textView = activity.amneziaNoiseErrorText;
                        if (textView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("amneziaNoiseErrorText");
                            throw null;
                        }
                        textView.setText(message);
                        View errorView = activity.amneziaNoiseErrorText;
                        if (errorView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("amneziaNoiseErrorText");
                            throw null;
                        }
                        errorView.setVisibility(0);
                        return;
                    }
                    config = (AmneziaNoiseSettings) noiseResult;
                } else {
                    // Turning noise off keeps the previously stored noise values and saves only
                    // the flag as false.
                    config = amneziaSettings.amneziaNoise;
                }
                SettingsStore settingsStore2 = activity.connectionOptionsPreferenceStore;
                if (settingsStore2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("connectionOptionsPreferenceStore");
                    throw null;
                }
                settingsStore2.saveAmneziaSettings(isChecked, config);
                Analytics analytics = Analytics.instance;
                // A null TTL, version or stack is logged as the literal word default instead of
                // null.
                Object ttlValue = config.fakeTtl;
                Object ttl = ttlValue == null ? "default" : ttlValue;
                Object versionValue = config.version;
                Object version = versionValue == null ? "default" : versionValue;
                String stackValue = config.ipStackMode;
                String stack = stackValue != null ? stackValue : "default";
                analytics.log(activity, "activity.amneziaNoise.saved",
                        "enabled=" + isChecked + " count=" + config.count + " min=" + config.minSize + " max="
                        + config.maxSize + " ttl=" + ttl + " version=" + version + " stack=" + stack);
                activity.setFormEnabled(true);
                // Reconnects only when the enabled flag flipped; saving new noise values while the
                // flag is unchanged does not reconnect.
                if (amneziaSettings.amneziaNoiseEnabled != isChecked) {
                    activity.reconnectIfNeeded();
                }
                return;
            }
            case 1: {
                boolean isChecked = checkbox.isChecked();
                SettingsStore lanSharingSettings = activity.lanSharingPreferenceStore;
                if (lanSharingSettings == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("lanSharingPreferenceStore");
                    throw null;
                }
                // When the stored enabled flag already matches the checkbox, nothing is written,
                // logged or reconnected.
                if (lanSharingSettings.getPasswordLock().enabled != isChecked) {
                    SettingsStore lanSharingSettings2 = activity.lanSharingPreferenceStore;
                    if (lanSharingSettings2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("lanSharingPreferenceStore");
                        throw null;
                    }
                    // Writes the key straight into the store's preferences. apply persists in the
                    // background but updates the in-memory value at once, so the rebind below
                    // reads the new value.
                    lanSharingSettings2.prefs.edit().putBoolean("enabled", isChecked).apply();
                    Analytics.instance.log(activity, "activity.lanSharing.saved", "enabled=" + isChecked);
                    activity.bindLanSharingSettingsToControls(true);
                    activity.reconnectIfNeeded();
                }
                return;
            }
            case 2: {
                boolean isChecked = checkbox.isChecked();
                SettingsStore lanSharingSettings = activity.lanSharingPreferenceStore;
                if (lanSharingSettings == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("lanSharingPreferenceStore");
                    throw null;
                }
                LanSharingSettings passwordLock = lanSharingSettings.getPasswordLock();
                if (passwordLock.passwordRequired != isChecked) {
                    SettingsStore lanSharingSettings2 = activity.lanSharingPreferenceStore;
                    if (lanSharingSettings2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("lanSharingPreferenceStore");
                        throw null;
                    }
                    lanSharingSettings2.prefs.edit().putBoolean("password_required", isChecked).apply();
                    Analytics.instance.log(activity, "activity.lanSharing.passwordRequired.saved", "required=" + isChecked);
                    activity.bindLanSharingSettingsToControls(true);
                    // Changing the password requirement reconnects only while LAN sharing is
                    // enabled, judged by the state read before this write.
                    if (passwordLock.enabled) {
                        activity.reconnectIfNeeded();
                    }
                }
                return;
            }
            case 3: {
                boolean isChecked = checkbox.isChecked();
                SettingsStore tlsIntegritySettings = activity.tlsIntegrityPreferenceStore;
                if (tlsIntegritySettings == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tlsIntegrityPreferenceStore");
                    throw null;
                }
                // A missing key counts as disabled.
                if (tlsIntegritySettings.prefs.getBoolean("enabled", false) != isChecked) {
                    SettingsStore tlsIntegritySettings2 = activity.tlsIntegrityPreferenceStore;
                    if (tlsIntegritySettings2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tlsIntegrityPreferenceStore");
                        throw null;
                    }
                    tlsIntegritySettings2.prefs.edit().putBoolean("enabled", isChecked).apply();
                    if (!isChecked) {
                        // Drop the stored TLS quarantine entries from the scan state
                        SharedPreferences prefs = activity.getSharedPreferences("white_dns_scan_state", 0);
                        // Matching keys are collected first and then removed through a single
                        // editor, instead of being removed while the preference map is being
                        // iterated.
                        Set<String> all = prefs.getAll().keySet();
                        ArrayList<String> arrayList = new ArrayList<>();
                        for (String key : all) {
                            // The prefix match is case-sensitive: tls_quarantine:a is removed, but
                            // TLS_QUARANTINE:a is kept.
                            if (StringsKt.startsWith(key, "tls_quarantine:", false)) {
                                arrayList.add(key);
                            }
                        }
                        // No editor is opened or applied when no key matches.
                        if (!arrayList.isEmpty()) {
                            SharedPreferences.Editor edit = prefs.edit();
                            for (String key : arrayList) {
                                edit.remove(key);
                            }
                            edit.apply();
                        }
                    }
                    Analytics.instance.log(activity, "activity.tlsIntegrity.saved", "enabled=" + isChecked);
                    // Any change of the TLS flag reconnects, in either direction.
                    activity.reconnectIfNeeded();
                }
                return;
            }
            default: {
                boolean isChecked = checkbox.isChecked();
                SettingsStore settingsStore = activity.connectionOptionsPreferenceStore;
                if (settingsStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("connectionOptionsPreferenceStore");
                    throw null;
                }
                // The stored fragment settings are both the base for disabling and the value the
                // checkbox is restored to on error.
                FragmentSettings fragmentSettings = settingsStore.getAmneziaSettings().fragments;
                FragmentSettings copy$default;
                if (!isChecked) {
                    // Mask 30 sets bits 1 to 4, so only enabled takes the passed false and every
                    // other field is kept from the stored settings; the user's fragment values
                    // therefore survive being switched off.
                    copy$default = FragmentSettings.copy$default(fragmentSettings, false, null, null, null, 30);
                } else {
                    Object fragmentResult;
                    try {
                        // Enabling builds fresh settings from the form; any exception is turned
                        // into a Result.Failure.
                        fragmentResult = activity.buildFragmentConfig(true);
                    } catch (Throwable th) {
                        fragmentResult = ResultKt.createFailure(th);
                    }
                    Throwable error = fragmentResult instanceof Result.Failure ? ((Result.Failure) fragmentResult).exception : null;
                    if (error != null) {
                        MaterialCheckBox fragmentCheckbox = activity.fragmentEnabledCheckbox;
                        if (fragmentCheckbox == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("fragmentEnabledCheckbox");
                            throw null;
                        }
                        // On error the checkbox goes back to the stored enabled value rather than
                        // simply unchecked, and the method returns before saving.
                        fragmentCheckbox.setChecked(fragmentSettings.enabled);
                        activity.showFragmentError(error);
                        return;
                    }
                    copy$default = (FragmentSettings) fragmentResult;
                }
                SettingsStore settingsStore2 = activity.connectionOptionsPreferenceStore;
                if (settingsStore2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("connectionOptionsPreferenceStore");
                    throw null;
                }
                settingsStore2.saveFragmentSettings(copy$default);
                if (!isChecked) {
                    // The fragment error text is hidden only when disabling; after a successful
                    // enable it is left as it was.
                    View errorView = activity.fragmentErrorText;
                    if (errorView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("fragmentErrorText");
                        throw null;
                    }
                    errorView.setVisibility(8);
                }
                activity.setFormEnabled(true);
                // Reconnects only when the settings actually changed and fragments are enabled
                // before or after; editing values while they stay disabled does not reconnect.
                if (!Intrinsics.areEqual(fragmentSettings, copy$default) && (fragmentSettings.enabled || copy$default.enabled)) {
                    activity.reconnectIfNeeded();
                }
                return;
            }
        }
    }
}
