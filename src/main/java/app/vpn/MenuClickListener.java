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

import d2.a_2;
import J2.Intrinsics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Menu handler: mode 0 opens the QR scanner, any other mode imports from the clipboard.
 */
public final class MenuClickListener implements MenuItem.OnMenuItemClickListener {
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
                Intrinsics.e(it, "it");
                context.getClass();
                a_2 integrator = new a_2(context);
                integrator.d = SubscriptionQrCaptureActivity.class;
                // Limits the scanner to QR codes only.
                integrator.c = y1.b_2.G("QR_CODE");
                String string = context.getString(2131821108);
                HashMap extras = integrator.b;
                if (string != null) {
                    extras.put("PROMPT_MESSAGE", string);
                }
                Boolean bool = Boolean.FALSE;
                extras.put("BEEP_ENABLED", bool);
                extras.put("BARCODE_IMAGE_ENABLED", bool);
                // Falls back to the library's default capture screen if no activity class was set.
                if (integrator.d == null) {
                    integrator.d = CaptureActivity.class;
                }
                Class captureClass = integrator.d;
                Activity hostActivity = integrator.a;
                Intent intentC = new Intent(hostActivity, captureClass);
                intentC.setAction("com.google.zxing.client.android.SCAN");
                if (integrator.c != null) {
                    StringBuilder sb = new StringBuilder();
                    Iterator it2 = ((List) integrator.c).iterator();
                    while (it2.hasNext()) {
                        String strS = (String) it2.next();
                        // Formats are joined with commas and no trailing separator, e.g. a list of
                        // two formats gives "A,B".
                        if (sb.length() > 0) {
                            sb.append(',');
                        }
                        sb.append(strS);
                    }
                    intentC.putExtra("SCAN_FORMATS", sb.toString());
                }
                // Clears activities above the target and starts it as a new document, so repeated
                // scans do not stack screens.
                intentC.addFlags(67108864);
                intentC.addFlags(524288);
                for (Map.Entry entry : (Set<Map.Entry>) extras.entrySet()) {
                    String str = (String) entry.getKey();
                    Object value = entry.getValue();
                    // Each extra is put under its own type; anything unlisted is sent as its
                    // toString().
                    if (value instanceof Integer) {
                        intentC.putExtra(str, ((Integer) value).intValue());
                    } else if (value instanceof Long) {
                        intentC.putExtra(str, ((Long) value).longValue());
                    } else if (value instanceof Boolean) {
                        intentC.putExtra(str, ((Boolean) value).booleanValue());
                    } else if (value instanceof Double) {
                        intentC.putExtra(str, ((Double) value).doubleValue());
                    } else if (value instanceof Float) {
                        intentC.putExtra(str, ((Float) value).floatValue());
                    } else if (value instanceof Bundle) {
                        intentC.putExtra(str, (Bundle) value);
                    } else if (value instanceof int[]) {
                        intentC.putExtra(str, (int[]) value);
                    } else if (value instanceof long[]) {
                        intentC.putExtra(str, (long[]) value);
                    } else if (value instanceof boolean[]) {
                        intentC.putExtra(str, (boolean[]) value);
                    } else if (value instanceof double[]) {
                        intentC.putExtra(str, (double[]) value);
                    } else if (value instanceof float[]) {
                        intentC.putExtra(str, (float[]) value);
                    } else if (value instanceof String[]) {
                        intentC.putExtra(str, (String[]) value);
                    } else {
                        intentC.putExtra(str, value.toString());
                    }
                }
                // The result comes back through the activity's onActivityResult with the
                // integrator's request code.
                hostActivity.startActivityForResult(intentC, integrator.e);
                return true;
            default:
                int i2 = MainActivity.initialTab;
                Intrinsics.e(it, "it");
                ClipboardManager cm = (ClipboardManager) context.getSystemService(ClipboardManager.class);
                ClipData clip = cm.getPrimaryClip();
                String str2 = null;
                if (clip != null) {
                    // An empty clip is treated like no clip.
                    if (clip.getItemCount() <= 0) {
                        clip = null;
                    }
                    if (clip != null) {
                        ClipData.Item item = clip.getItemAt(0);
                        if (item != null) {
                            // Non-text items are turned into text where possible; a null result
                            // leaves the value empty.
                            CharSequence charSequenceCoerceToText = item.coerceToText(context);
                            if (charSequenceCoerceToText != null) {
                                str2 = charSequenceCoerceToText.toString();
                            }
                        }
                    }
                }
                String value2 = Q2.l_2.X0(str2 != null ? str2 : "").toString();
                // Blank or whitespace-only clipboard text shows a toast instead of opening the
                // dialog.
                if (!(value2.length() > 0)) {
                    value2 = null;
                }
                if (value2 == null) {
                    Toast.makeText(context, 2131821091, 0).show();
                } else {
                    String str3 = ProxyConfigUtils.extractRemark(value2);
                    // A missing remark becomes an empty name so the dialog always gets a string.
                    if (str3 == null) {
                        str3 = "";
                    }
                    MainActivity.showEntryDialog(context, null, value2, str3, 1);
                }
                return true;
        }
    }
}
