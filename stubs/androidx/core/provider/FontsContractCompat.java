// Stands in for androidx.core (androidx.core.provider.FontsContractCompat): only FontInfo, which the calling code uses.
package androidx.core.provider;

import android.net.Uri;

public final class FontsContractCompat {
    private FontsContractCompat() {
    }

    /** One font a font provider returned: where to read it, and the provider's result code (0 = OK). */
    public static final class FontInfo {
        public final Uri location;
        public final int resultCode;

        /**
         * Keeps no TTC index, weight or italic flag, unlike the library's FontInfo.
         */
        public FontInfo(Uri location, int resultCode) {
            this.location = location;
            this.resultCode = resultCode;
        }
    }
}
