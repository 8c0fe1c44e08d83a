/*
 * On each configuration change, re-reads the host's background color and compares it with the
 * value cached in the owning Overlay. When the two differ, the cache is updated and each node's
 * children list is checked.
 */
package ui.overlay;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import util.IntHashUtils;

import java.util.ArrayList;

/** Invisible view added at the bottom of the host; tracks the host's background color on configuration changes. */
public final class OverlayView extends View {
    public final Overlay owner;
    public final ViewGroup host;

    public OverlayView(Overlay owner, Context hostContext, ViewGroup host) {
        super(hostContext);
        this.owner = owner;
        this.host = host;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        Drawable background = host.getBackground();
        // Uses the same rule as Overlay: a background that is not a ColorDrawable, or no
        // background, counts as 0, so switching between two such backgrounds changes nothing.
        int color = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
        Overlay overlay = owner;
        if (overlay.backgroundColor != color) {
            overlay.backgroundColor = color;
            ArrayList nodes = overlay.nodes;
            for (int i = nodes.size() - 1; i >= 0; i--) {
                ArrayList children = ((OverlayNode) nodes.get(i)).children;
                int last = children.size() - 1;
                if (last >= 0) {
                    throw IntHashUtils.invalidElement(children, last);
                }
            }
        }
    }
}
