package com.whitedns.vpn;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The app's QR scan screen for subscription links; MenuClickListener starts it through
 * IntentIntegrator, and the scanned text returns to MainActivity as the SCAN_RESULT extra.
 */
public class SubscriptionQrCaptureActivity extends CaptureActivity {
}
