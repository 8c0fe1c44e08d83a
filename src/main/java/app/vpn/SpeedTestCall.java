/*
 * Measures download throughput over an already opened HttpURLConnection. On a 2xx response it runs
 * the given action, then times reading exactly totalBytesRead bytes in chunks of up to 8192 and
 * turns the count and the elapsed nanoseconds into a rate. It returns null on a non-2xx response,
 * a short stream, no bytes, no measurable time or a zero rate. Any exception, checked ones
 * included, is rethrown unchanged.
 */
package app.vpn;

import java.io.InputStream;
import java.net.HttpURLConnection;

import kotlin.jvm.functions.Function0;
import kotlin.io.CloseableKt;
import kotlin.ranges.RangesKt;

public final class SpeedTestCall implements Function0 {
    public final HttpURLConnection secondBytesRead;
    public final Function0 reader;
    public final long totalBytesRead;

    public SpeedTestCall(HttpURLConnection httpURLConnection, Function0 action, long j) {
        secondBytesRead = httpURLConnection;
        reader = action;
        totalBytesRead = j;
    }

    @Override
    public final Object invoke() {
        try {
            HttpURLConnection conn = secondBytesRead;
            int responseCode = conn.getResponseCode();
            Integer bitrate = null;
            if (200 <= responseCode && responseCode < 300) {
                // The action runs before the clock starts, so its time is not counted in the rate.
                reader.invoke();
                long nanoTime = System.nanoTime();
                byte[] buffer = new byte[8192];
                InputStream stream = conn.getInputStream();
                long receivedBytes = 0L;
                long limit;
                while (true) {
                    limit = this.totalBytesRead;
                    if (receivedBytes >= limit) {
                        break;
                    }
                    long sampleLength = 8192;
                    // Each read asks for at most the bytes still missing, so the loop never reads
                    // past the limit; a read of 0 or -1 ends it early.
                    long remaining = limit - receivedBytes;
                    int read;
                    try {
                        read = stream.read(buffer, 0, (int) Math.min(sampleLength, remaining));
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            CloseableKt.closeFinally(stream, e);
                        }
                    }
                    if (read <= 0) {
                        break;
                    }
                    receivedBytes += (long) read;
                }
                CloseableKt.closeFinally(stream, null);
                long elapsed = System.nanoTime() - nanoTime;
                // Only a read that reached the exact limit counts; e.g. a limit of 1000000 that
                // stops at 999000 gives null.
                if (receivedBytes != limit || receivedBytes <= 0L || elapsed <= 0L) {
                    return bitrate;
                }
                // bytes × 8000000 / nanoseconds is kilobits per second: 1000000 bytes in
                // 1000000000 ns gives 8000. The value is capped at Integer.MAX_VALUE before the
                // cast.
                int coerceAtMost = (int) RangesKt.coerceAtMost(receivedBytes * 8000000L / elapsed, 2147483647L);
                Integer measured = coerceAtMost;
                if (coerceAtMost > 0) {
                    bitrate = measured;
                }
                return bitrate;
            }
            return bitrate;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
