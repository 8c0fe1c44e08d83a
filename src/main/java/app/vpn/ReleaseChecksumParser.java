package app.vpn;

import java.io.IOException;

/**
 * Mode 0 returns capture group 1 or null on no match; any other mode demands a match per line.
 */
public final class ReleaseChecksumParser implements I2.l_2 {
    public final int mode;
    public final Q2.j_2 pattern;

    public ReleaseChecksumParser(Q2.j_2 pattern, int mode) {
        this.mode = mode;
        this.pattern = pattern;
    }

    @Override
    public final Object h(Object obj) {
        try {
            int mode = this.mode;
            String str = (String) obj;
            switch (mode) {
                case 0:
                    {
                        J2.i_2.e(str, "it");
                        Q2.i_2 match = this.pattern.b(str);
                        return match != null ? (String) ((Q2.f_2) match.a()).get(1) : null;
                    }
                default:
                    {
                        J2.i_2.e(str, "line");
                        // Strips a trailing carriage return so files with CRLF line endings still
                        // match.
                        String line = Q2.l_2.J0(str, "\r");
                        Q2.i_2 match = this.pattern.b(line);
                        if (match == null) {
                            // A single non-matching line fails the whole checksum file.
                            throw new IOException("Release checksum file is malformed");
                        }
                        return match;
                    }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
