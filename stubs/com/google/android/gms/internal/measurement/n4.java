// Stands in for play-services-measurement-base (obfuscated upload settings, named as the calling code names it).
package com.google.android.gms.internal.measurement;

public final class n4 {
}
