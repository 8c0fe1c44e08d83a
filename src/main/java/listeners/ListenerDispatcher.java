package listeners;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import util.IntHashUtils;

import java.util.ArrayList;

import ui.overlay.Overlay;
import ui.overlay.OverlayNode;

/**
 * Merged insets listener; kind 3 is the one callers build: it keeps an {@link Overlay}'s system-bar
 * insets (visible ones and ones ignoring visibility) and tells its nodes when either changes.
 */
public final class ListenerDispatcher implements OnApplyWindowInsetsListener {
    public final int kind;
    public final Object target;

    public ListenerDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // The target is cast to Overlay; kind is not read here.
        Overlay overlay = (Overlay) this.target;
        // System bars (519) limited by the tappable area (64).
        Insets insets = Insets.min(windowInsets.getInsets(519), windowInsets.getInsets(64));
        // The same limit, for the insets the bars would take when shown.
        Insets ignoringVisibility = Insets.min(windowInsets.getInsetsIgnoringVisibility(519),
                windowInsets.getInsetsIgnoringVisibility(64));
        // Nodes are told only when the visible or the ignoring-visibility insets differ from the
        // stored pair; an unchanged pass does nothing.
        if (!insets.equals(overlay.currentBounds) || !ignoringVisibility.equals(overlay.targetBounds)) {
            overlay.currentBounds = insets;
            overlay.targetBounds = ignoringVisibility;
            ArrayList nodes = overlay.nodes;
            for (int i = nodes.size() - 1; i >= 0; i--) {
                ArrayList children = ((OverlayNode) nodes.get(i)).children;
                int last = children.size() - 1;
                if (last >= 0) {
                    throw IntHashUtils.invalidElement(children, last);
                }
            }
        }
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsets;
    }
}
