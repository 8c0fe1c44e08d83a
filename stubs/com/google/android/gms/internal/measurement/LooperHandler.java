// Stands in for play-services-basement's Handler subclass for a looper (obfuscated there; named as the calling code names it).
package com.google.android.gms.internal.measurement;

import android.os.Handler;
import android.os.Looper;

public final class LooperHandler extends Handler {
    public LooperHandler(Looper looper) {
        super(looper);
    }

    /** The int only tells the call sites apart in the original code. */
    public LooperHandler(Looper looper, int site) {
        super(looper);
    }
}
