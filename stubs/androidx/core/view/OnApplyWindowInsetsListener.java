// Stands in for androidx.core:core (androidx.core.view.OnApplyWindowInsetsListener).
package androidx.core.view;

import android.view.View;

public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
