/*
 * Reacts to edits in MainActivity inputs, with one class serving three fields chosen by mode. In
 * mode 0 each change is parsed as fragment JSON and compared with the preset list, so the
 * suggestion box shows the matching preset's label or the customised marker appears. In mode 1 the
 * text is split on commas after the change; completed entries are merged into the activity's
 * frontingIps, validated together and re-rendered, and the unfinished tail is written back into
 * the input. Other modes only hide the DNS privacy error. Mode 1 and the default path do nothing
 * while the activity's matching updating flag is set.
 */
package app.vpn;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.whitedns.vpn.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Text watcher for MainActivity inputs; {@code mode} 0 watches the fragment input, 1 the fronting
 * IP input and any other value the DNS privacy input.
 */
public final class ProxySettingsTextWatcher implements TextWatcher {
    public final int mode;
    public final MainActivity activity;

    public ProxySettingsTextWatcher(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (mode) {
            case 0:
                MainActivity host = activity;
                // A null CharSequence is treated as empty text and is then parsed like any other
                // input.
                String string = text == null ? null : text.toString();
                if (string == null) string = "";
                host.getClass();
                Object parsed;
                // Any parse exception is kept as a Result failure rather than thrown, so partly
                // typed or malformed JSON just means that no preset matches.
                try {
                    List fragments = ConfigUtils.parseFragmentJson(string).stages;
                    Object boxed = fragments;
                    parsed = boxed;
                } catch (Throwable th) {
                    parsed = kotlin.ResultKt.createFailure(th);
                }
                List list = (List) (parsed instanceof kotlin.Result.Failure ? null : parsed);
                Integer presetIndex = null;
                if (list != null) {
                    // indexOf compares the parsed stages with each preset using equals; a result
                    // of -1 leaves presetIndex null.
                    int index = ((List) ConfigUtils.lazyInit.getValue()).indexOf(list);
                    if (index >= 0) {
                        presetIndex = index;
                    }
                }
                if ((presetIndex != null ? presetIndex : null) != null) {
                    AutoCompleteTextView autoCompleteTextView = host.fragmentSuggestionInput;
                    if (autoCompleteTextView == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("fragmentSuggestionInput");
                        throw null;
                    }
                    // Presets are shown one-based, so index 0 is formatted into the string
                    // resource as 1. The false argument sets the text without filtering the
                    // dropdown.
                    autoCompleteTextView.setText(host.getString(2131820817, Integer.valueOf(presetIndex.intValue() + 1)), false);
                }
                View customisedText = host.fragmentCustomisedText;
                if (customisedText == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("fragmentCustomisedText");
                    throw null;
                }
                // The customised marker is VISIBLE (0) only when no preset matched, and GONE (8)
                // otherwise.
                customisedText.setVisibility(presetIndex == null ? 0 : 8);
                break;
            // Mode 1 and the other modes do their work after the change, in afterTextChanged.
            case 1:
            default: break;
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            // The fragment input is handled entirely in onTextChanged.
            case 0:
                break;
            case 1:
                MainActivity host = activity;
                // Skipped while the activity's frontingIpUpdating flag is set.
                if (!host.frontingIpUpdating) {
                    View errorText = host.frontingIpErrorText;
                    String string = null;
                    if (errorText == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("frontingIpErrorText");
                        throw null;
                    }
                    // Any earlier error is hidden as soon as the text changes again.
                    errorText.setVisibility(8);
                    if (editable != null) {
                        string = editable.toString();
                    }
                    if (string == null) {
                        string = "";
                    }
                    if (kotlin.text.StringsKt.contains(string, ",", false)) {
                        // Every comma-terminated entry is committed; the text after the last comma stays in the input.
                        List parts = kotlin.text.StringsKt.split(string, new String[]{","}, false, 0);
                        int size = parts.size() - 1;
                        Iterable completed = kotlin.collections.CollectionsKt.take(parts, size < 0 ? 0 : size);
                        String pending = string.endsWith(",") ? "" : (String) kotlin.collections.CollectionsKt.last(parts);
                        ArrayList trimmed = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(completed, 10));
                        for (Object obj : completed) {
                            trimmed.add(kotlin.text.StringsKt.trim((String) obj).toString());
                        }
                        // Blank entries, such as those from ",," or " ,", are dropped after
                        // trimming.
                        ArrayList nonEmpty = new ArrayList();
                        for (Object obj2 : (List) trimmed) {
                            if (((String) obj2).length() > 0) {
                                nonEmpty.add(obj2);
                            }
                        }
                        if (!nonEmpty.isEmpty()) {
                            Object parsed;
                            try {
                                // The existing frontingIps and the new entries are joined into one
                                // comma-separated string and parsed together. One bad entry
                                // therefore rejects the whole batch and leaves frontingIps
                                // unchanged.
                                Object parsedIps = TextUtils2.parseIpList(kotlin.collections.CollectionsKt.joinToString(kotlin.collections.CollectionsKt.plus(host.frontingIps, nonEmpty), ",", "", "", -1, "...", null));
                                parsed = parsedIps;
                            } catch (Throwable th) {
                                parsed = kotlin.ResultKt.createFailure(th);
                            }
                            if (parsed instanceof kotlin.Result.Failure) {
                                // On failure the error is shown and the method leaves before
                                // setFrontingIpSilently, so the typed text, commas included, stays
                                // in the input.
                                host.showFrontingIpError(host.getStringById(2131820826), false);
                                break;
                            } else {
                                host.frontingIps = (List) parsed;
                                host.renderFrontingIps();
                            }
                        }
                        // Runs both after a successful merge and when every completed entry was
                        // blank, so only the pending tail is left in the input.
                        host.setFrontingIpSilently(pending);
                        break;
                    }
                }
                break;
            default:
                MainActivity dnsHost = activity;
                // The DNS privacy error is hidden on each edit unless dnsPrivacyUpdating is set; a
                // null error view is skipped rather than thrown on.
                if (!dnsHost.dnsPrivacyUpdating) {
                    View view = dnsHost.dnsPrivacyErrorText;
                    if (view != null) {
                        view.setVisibility(8);
                        break;
                    }
                }
                break;
        }
    }
}
