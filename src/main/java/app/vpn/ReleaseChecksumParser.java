/*
 * Applies one regex to a string in one of two modes, as a Function1. Mode 0 finds the first match
 * anywhere in the string and returns its first capture group, or null when nothing matches. Any
 * other mode strips a trailing carriage return and returns the whole MatchResult, and throws an
 * IOException when the line does not match. This lets CRLF and LF lines parse the same way.
 */
package app.vpn;

import java.io.IOException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class ReleaseChecksumParser implements Function1 {
    public final int mode;
    public final Regex pattern;

    public ReleaseChecksumParser(Regex pattern, int mode) {
        this.mode = mode;
        this.pattern = pattern;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            int mode = this.mode;
            String str = (String) obj;
            switch (mode) {
                case 0:
                    {
                        Intrinsics.checkNotNullParameter(str, "it");
                        MatchResult match = this.pattern.find(str, 0);
                        // groupValues index 0 is the whole match, so the pattern must define at
                        // least one capture group or get(1) throws.
                        return match != null ? (String) match.getGroupValues().get(1) : null;
                    }
                default:
                    {
                        Intrinsics.checkNotNullParameter(str, "line");
                        // removeSuffix removes at most one "\r"; the match is tried against the
                        // rest of the line.
                        String line = StringsKt.removeSuffix(str, "\r");
                        MatchResult match = this.pattern.find(line, 0);
                        if (match == null) {
                            throw new IOException("Release checksum file is malformed");
                        }
                        return match;
                    }
            }
        } catch (Throwable thrown) {
            // Every Throwable, including the IOException and the NullPointerException from the
            // null checks, leaves with its original type rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the throwable is thrown as its real type. The
        // declared RuntimeException is never returned; it only lets callers write throw so the
        // catch block has no normal exit.
        throw (T) thrown;
    }
}
