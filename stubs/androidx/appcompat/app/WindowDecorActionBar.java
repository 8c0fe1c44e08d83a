// Stands in for androidx.appcompat (androidx.appcompat.app.WindowDecorActionBar): only the state that its hide/show animation listeners touch; the fields are public here because those listeners are compiled outside this package.
package androidx.appcompat.app;

import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.ActionBarContainer;
import androidx.appcompat.widget.ActionBarOverlayLayout;

public class WindowDecorActionBar {
    public boolean mContentAnimations = true;
    public View mContentView;
    public ActionBarContainer mContainerView;
    public ActionBarOverlayLayout mOverlayLayout;
    /** The running show or hide animation, or null. */
    public Object mCurrentShowAnim;
    public ActionMode mDeferredDestroyActionMode;
    public ActionMode.Callback mDeferredModeDestroyCallback;
}
