// Stands in for play-services-measurement-base (an obfuscated bundle receiver, named as the calling code names it).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public interface X2 {
    void onBundle(Bundle bundle);
}
