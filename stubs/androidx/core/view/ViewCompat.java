// Stands in for androidx.core:core (androidx.core.view.ViewCompat).
package androidx.core.view;

import android.view.View;
import android.view.WindowInsets;

import java.util.WeakHashMap;

public final class ViewCompat {
    /** The property animators handed out per view; none is, in this stand-in. */
    public static final WeakHashMap<View, Object> animatorMap = new WeakHashMap<>();

    private ViewCompat() {
    }

    /** Hands the view's window insets to the listener, which returns the insets to pass on. */
    public static void setOnApplyWindowInsetsListener(View view, final OnApplyWindowInsetsListener listener) {
        if (listener == null) {
            view.setOnApplyWindowInsetsListener(null);
            return;
        }
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                WindowInsetsCompat result = listener.onApplyWindowInsets(v, WindowInsetsCompat.toWindowInsetsCompat(insets));
                return result != null ? result.toWindowInsets() : null;
            }
        });
    }

    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }

    public static void setWindowInsetsAnimationCallback(View view, WindowInsetsAnimationCompat.Callback callback) {
        WindowInsetsAnimationCompat.setCallback(view, callback);
    }
}
