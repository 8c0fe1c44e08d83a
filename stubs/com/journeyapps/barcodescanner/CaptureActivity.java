// Stands in for com.journeyapps:zxing-android-embedded (com.journeyapps.barcodescanner.CaptureActivity); plain, no camera.
package com.journeyapps.barcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The scan screen: the preview area with the caller's PROMPT_MESSAGE over it. A camera is a
 * device, so nothing is decoded here; a scan's text goes back to the caller as the SCAN_RESULT
 * extra of a RESULT_OK result, and leaving the screen without one gives RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {
    private BarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        barcodeView = new BarcodeView(this);
        root.addView(barcodeView, new FrameLayout.LayoutParams(-1, -1));
        Intent intent = getIntent();
        String prompt = intent != null ? intent.getStringExtra("PROMPT_MESSAGE") : null;
        if (prompt != null) {
            TextView promptView = new TextView(this);
            promptView.setText(prompt);
            promptView.setTextColor(Color.WHITE);
            promptView.setGravity(Gravity.CENTER);
            root.addView(promptView, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        }
        setContentView(root);
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }
}
