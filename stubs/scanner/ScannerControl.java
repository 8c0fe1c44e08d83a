// Stands in for com.journeyapps:zxing-android-embedded (CameraPreview.rotationChanged), named as the calling code names it.
package scanner;

import com.journeyapps.barcodescanner.BarcodeView;

public final class ScannerControl {
    private ScannerControl() {
    }

    /** After a rotation, a running preview is paused and resumed so it opens in the new orientation. */
    public static void restart(BarcodeView view) {
        // Restarts whenever the preview is active; CameraPreview restarts only when the display
        // rotation differs from the one it opened with.
        if (view.isPreviewActive()) {
            view.pause();
            view.resume();
        }
    }
}
