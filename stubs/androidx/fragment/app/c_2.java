// Stands in for androidx.fragment (androidx.fragment.app.DialogFragment, an obfuscated name as the calling code names it).
package androidx.fragment.app;

import android.content.DialogInterface;

/** A fragment that shows a dialog; y hears that it was dismissed. */
public class c_2 {
    public DialogInterface.OnDismissListener y;
}
