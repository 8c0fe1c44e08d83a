// Stands in for com.journeyapps:zxing-android-embedded (com.journeyapps.barcodescanner.BarcodeView); no camera behind it.
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The camera preview area. The stand-in has no camera: resume and pause only track the state. */
public class BarcodeView extends FrameLayout {
    private boolean previewActive;

    public BarcodeView(Context context) {
        this(context, null);
    }

    public BarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void resume() {
        previewActive = true;
    }

    public void pause() {
        previewActive = false;
    }

    public boolean isPreviewActive() {
        return previewActive;
    }
}
