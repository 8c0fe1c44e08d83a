// Stands in for com.journeyapps:zxing-android-embedded (com.google.zxing.integration.android.IntentIntegrator).
package com.google.zxing.integration.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the capture activity for a result. The scanned text comes back to the activity's
 * onActivityResult, with REQUEST_CODE, as the SCAN_RESULT extra (SCAN_RESULT_FORMAT holds the
 * format's name).
 */
public class IntentIntegrator {
    public static int REQUEST_CODE = 0x0000c0de;

    private final Activity activity;
    private final Map<String, Object> moreExtras = new HashMap<>(3);
    private Collection<String> desiredBarcodeFormats;
    private Class<?> captureActivity;
    private int requestCode = REQUEST_CODE;

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    protected Class<?> getDefaultCaptureActivity() {
        return CaptureActivity.class;
    }

    public Class<?> getCaptureActivity() {
        if (captureActivity == null) {
            captureActivity = getDefaultCaptureActivity();
        }
        return captureActivity;
    }

    public IntentIntegrator setCaptureActivity(Class<?> captureActivity) {
        this.captureActivity = captureActivity;
        return this;
    }

    public Map<String, ?> getMoreExtras() {
        return moreExtras;
    }

    public final IntentIntegrator addExtra(String key, Object value) {
        moreExtras.put(key, value);
        return this;
    }

    public final IntentIntegrator setPrompt(String prompt) {
        if (prompt != null) {
            addExtra("PROMPT_MESSAGE", prompt);
        }
        return this;
    }

    public IntentIntegrator setBeepEnabled(boolean enabled) {
        addExtra("BEEP_ENABLED", enabled);
        return this;
    }

    public IntentIntegrator setBarcodeImageEnabled(boolean enabled) {
        addExtra("BARCODE_IMAGE_ENABLED", enabled);
        return this;
    }

    public IntentIntegrator setDesiredBarcodeFormats(Collection<String> desiredBarcodeFormats) {
        this.desiredBarcodeFormats = desiredBarcodeFormats;
        return this;
    }

    public IntentIntegrator setRequestCode(int requestCode) {
        // Any int is stored here, unlike zxing-android-embedded, whose setRequestCode throws
        // IllegalArgumentException for a code that is zero or less or above 0xffff; in this stub
        // such a code reaches startActivityForResult unchecked.
        this.requestCode = requestCode;
        return this;
    }

    public final void initiateScan() {
        activity.startActivityForResult(createScanIntent(), requestCode);
    }

    /** The capture activity's intent: formats joined with commas, the extras typed as given. */
    public Intent createScanIntent() {
        Intent intentScan = new Intent(activity, getCaptureActivity());
        intentScan.setAction("com.google.zxing.client.android.SCAN");
        if (desiredBarcodeFormats != null) {
            StringBuilder joinedByComma = new StringBuilder();
            for (String format : desiredBarcodeFormats) {
                if (joinedByComma.length() > 0) {
                    joinedByComma.append(',');
                }
                joinedByComma.append(format);
            }
            intentScan.putExtra("SCAN_FORMATS", joinedByComma.toString());
        }
        intentScan.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentScan.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        for (Map.Entry<String, Object> entry : moreExtras.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Integer) {
                intentScan.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                intentScan.putExtra(key, (Long) value);
            } else if (value instanceof Boolean) {
                intentScan.putExtra(key, (Boolean) value);
            } else if (value instanceof Double) {
                intentScan.putExtra(key, (Double) value);
            } else if (value instanceof Float) {
                intentScan.putExtra(key, (Float) value);
            } else if (value instanceof Bundle) {
                intentScan.putExtra(key, (Bundle) value);
            } else if (value instanceof int[]) {
                intentScan.putExtra(key, (int[]) value);
            } else if (value instanceof long[]) {
                intentScan.putExtra(key, (long[]) value);
            } else if (value instanceof boolean[]) {
                intentScan.putExtra(key, (boolean[]) value);
            } else if (value instanceof double[]) {
                intentScan.putExtra(key, (double[]) value);
            } else if (value instanceof float[]) {
                intentScan.putExtra(key, (float[]) value);
            } else if (value instanceof String[]) {
                intentScan.putExtra(key, (String[]) value);
            } else {
                intentScan.putExtra(key, value.toString());
            }
        }
        return intentScan;
    }
}
