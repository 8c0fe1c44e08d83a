// Stands in for play-services-measurement (an obfuscated Phenotype flag class, named as the calling code names it); no flag service is read.
package com.google.android.gms.internal.measurement;

/** Where flags would be read from; there is no flag service, so it holds nothing. */
public final class ExecutionContext {
}
