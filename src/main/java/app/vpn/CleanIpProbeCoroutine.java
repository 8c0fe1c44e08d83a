/*
 * Probes a single candidate endpoint several times and turns the outcome into a CleanIpResult, or
 * null when no attempt succeeded. Every attempt calls EndpointScanner's scan routine
 * synchronously, in sequence; successful attempts add a latency sample. A failed attempt bumps a
 * per-error counter in the scanner's shared concurrent map. The result carries the average
 * latency, the fraction of attempts that failed and the time of completion. create copies the
 * captured arguments into a new instance bound to the scope, and invoke runs that copy at once.
 */
package app.vpn;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class CleanIpProbeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Optional attempt count; when null, the scanner's concurrency value is used instead.
     */
    public final Integer $count;
    public final CleanIpCandidate $target;
    public Object receiver;
    public final EndpointScanner prober;

    public CleanIpProbeCoroutine(Integer num, EndpointScanner endpointScanner, CleanIpCandidate cleanIpCandidate, Continuation continuation) {
        super(2, continuation);
        this.$count = num;
        this.prober = endpointScanner;
        this.$target = cleanIpCandidate;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope coroutineScope = (CoroutineScope) this.receiver;
        ResultKt.throwOnFailure(obj);
        final EndpointScanner endpointScanner = this.prober;
        Integer num = this.$count;
        // The count is clamped to at least 1, so the loss-rate division below never divides by
        // zero; a count of 0 or a negative count yields one attempt.
        int attempts = num != null ? num.intValue() : endpointScanner.concurrency;
        if (attempts < 1) {
            attempts = 1;
        }
        final CleanIpCandidate target = this.$target;
        ArrayList<Long> arrayList = new ArrayList<>();
        for (int i = 0; i < attempts; i++) {
            Object objResult;
            try {
                // An exception is captured as a Result failure instead of ending the loop, so the
                // remaining attempts still run.
                objResult = Long.valueOf(EndpointScanner.scanEndpoint$mihomo_android_follow_core_standardRelease(endpointScanner, target));
            } catch (Throwable th) {
                objResult = ResultKt.createFailure(th);
            }
            if (!(objResult instanceof Result.Failure)) {
                arrayList.add((Long) objResult);
            }
            Throwable failure = objResult instanceof Result.Failure ? ((Result.Failure) objResult).exception : null;
            if (failure != null) {
                // Count failures per exception type and a short message prefix.
                StringBuilder sb = new StringBuilder();
                String simpleName = failure.getClass().getSimpleName();
                // getSimpleName is empty for anonymous classes, so those failures are keyed as
                // "Exception".
                if (StringsKt.isBlank(simpleName)) {
                    simpleName = "Exception";
                }
                sb.append(simpleName);
                String message = failure.getMessage();
                if (message == null) {
                    message = "";
                }
                if (!StringsKt.isBlank(message)) {
                    sb.append(":");
                    // Only the first 80 characters of the message go into the key, which keeps
                    // keys short and groups similar failures together.
                    sb.append(StringsKt.take(message, 80));
                }
                String string = sb.toString();
                ConcurrentHashMap concurrentHashMap = endpointScanner.endpointCache;
                Object counter = concurrentHashMap.get(string);
                if (counter == null) {
                    counter = new AtomicInteger(0);
                    // If another prober inserted a counter for the same key first, that counter is
                    // adopted, so concurrent increments are not lost.
                    Object existing = concurrentHashMap.putIfAbsent(string, counter);
                    if (existing != null) {
                        counter = existing;
                    }
                }
                ((AtomicInteger) counter).incrementAndGet();
            }
        }
        // Every attempt failed, so there is no latency to report and the caller receives null.
        if (arrayList.isEmpty()) {
            return null;
        }
        double sum = 0.0d;
        int count = 0;
        for (Long sample : arrayList) {
            long value = sample.longValue();
            sum += (double) value;
            count++;
            if (count < 0) {
                throw new ArithmeticException("Count overflow has happened.");
            }
        }
        // The average is truncated to a long and raised to at least 1 ms: samples 10 and 11 give
        // 10.5, which becomes 10, while an average of 0 becomes 1.
        long averageLatency = RangesKt.coerceAtLeast((long) (count == 0 ? Double.NaN : sum / count), 1L);
        // Failures divided by attempts: 4 attempts with 3 successes give 0.25.
        double lossRate = (double) (attempts - arrayList.size()) / attempts;
        long currentTimeMillis = System.currentTimeMillis();
        String str = target.ip;
        int port = target.port;
        return new CleanIpResult(str, port, averageLatency, lossRate, currentTimeMillis);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CleanIpProbeCoroutine cleanIpProbeCoroutine = new CleanIpProbeCoroutine(this.$count, this.prober, this.$target, continuation);
        cleanIpProbeCoroutine.receiver = obj;
        return cleanIpProbeCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CleanIpProbeCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
