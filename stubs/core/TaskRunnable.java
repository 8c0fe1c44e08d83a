// Stands in for androidx.core (androidx.core.provider.FontsContractCompat.FontInfo), named as the calling code names it.
package core;

import android.net.Uri;

/** One font a font provider returned: where to read it, and the provider's result code (0 = OK). */
public final class TaskRunnable {
    public final Uri location;
    public final int resultCode;

    public TaskRunnable(Uri location, int resultCode) {
        this.location = location;
        this.resultCode = resultCode;
    }
}
