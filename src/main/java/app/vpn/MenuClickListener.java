/*
 * Handles the two add-subscription menu items. Mode 0 starts a QR-only barcode scan with a prompt,
 * no beep and no saved image. Any other mode reads the first clipboard item, trims it, and either
 * opens the entry dialog with a remark taken from the text or shows a toast when nothing usable is
 * there. Both paths return true, so the menu treats the click as handled.
 */
package app.vpn;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.whitedns.vpn.MainActivity;
import com.whitedns.vpn.SubscriptionQrCaptureActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MenuClickListener implements MenuItem.OnMenuItemClickListener {
    /**
     * 0 means scan; every other value means paste from the clipboard.
     */
    public final int mode;
    public final MainActivity activity;

    public MenuClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        MainActivity context = activity;
        switch (mode) {
            case 0:
                int i = MainActivity.initialTab;
                Intrinsics.checkNotNullParameter(it, "it");
                context.getClass();
                // initiateScan starts the scanner for a result, so the scanned text reaches the
                // activity's result handling rather than this listener.
                IntentIntegrator integrator = new IntentIntegrator(context);
                integrator.setCaptureActivity(SubscriptionQrCaptureActivity.class);
                integrator.setDesiredBarcodeFormats(kotlin.collections.CollectionsKt.listOf("QR_CODE"));
                // The prompt text is loaded from a string resource in the activity.
                String string = context.getString(2131821108);
                integrator.setPrompt(string);
                integrator.setBeepEnabled(false);
                integrator.setBarcodeImageEnabled(false);
                integrator.initiateScan();
                return true;
            default:
                int i2 = MainActivity.initialTab;
                Intrinsics.checkNotNullParameter(it, "it");
                ClipboardManager cm = (ClipboardManager) context.getSystemService(ClipboardManager.class);
                ClipData clip = cm.getPrimaryClip();
                String str2 = null;
                if (clip != null) {
                    // A clip with zero items is treated the same as no clip.
                    if (clip.getItemCount() <= 0) {
                        clip = null;
                    }
                    if (clip != null) {
                        ClipData.Item item = clip.getItemAt(0);
                        if (item != null) {
                            // coerceToText also turns non-text items into text, so the first item
                            // is used whatever its type.
                            CharSequence charSequenceCoerceToText = item.coerceToText(context);
                            if (charSequenceCoerceToText != null) {
                                str2 = charSequenceCoerceToText.toString();
                            }
                        }
                    }
                }
                // A missing clip becomes "" before trimming, so "  abc  " becomes "abc" while
                // whitespace alone becomes empty and ends up as null.
                String value2 = kotlin.text.StringsKt.trim(str2 != null ? str2 : "").toString();
                if (!(value2.length() > 0)) {
                    value2 = null;
                }
                if (value2 == null) {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(context, 2131821091, 0).show();
                } else {
                    String str3 = ProxyConfigUtils.extractRemark(value2);
                    // A value with no remark still opens the dialog, with an empty remark.
                    if (str3 == null) {
                        str3 = "";
                    }
                    context.showEntryDialog(null, value2, str3);
                }
                return true;
        }
    }
}
