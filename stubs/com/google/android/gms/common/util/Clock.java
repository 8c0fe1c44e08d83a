// Stands in for play-services-basement (com.google.android.gms.common.util.Clock).
package com.google.android.gms.common.util;

public interface Clock {
    long currentTimeMillis();
}
