// Stands in for androidx.core (a static of the tracing helpers that R8 left read before each Trace.endSection, named as the calling code names it).
package trace;

/** Read before ending a trace section; its value is not used. */
public final class TraceHelper {
    public static int marker;
}
