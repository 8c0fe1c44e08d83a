// Stands in for com.journeyapps:zxing-android-embedded (CameraPreview's rotation callback, an obfuscated class named as the calling code names it).
package policy;

import android.view.View;

/** Hears display rotation changes for its preview view. */
public final class ChainPolicy {
    public final View view;

    public ChainPolicy(View view) {
        this.view = view;
    }
}
