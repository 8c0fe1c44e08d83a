/*
 * Maps a state snapshot to a failed copy that carries the stored error's text. Kind 0 expects a
 * DelayTestResult and rebuilds it with copyWith; any other kind expects a
 * ConnectionSpeedTestSession and rebuilds it with withStatus. In both cases the status becomes
 * "failed". When the error message is null or blank, a localized string from the service is used
 * instead, so the copy always has readable text.
 */
package app.vpn;

import com.whitedns.vpn.WhiteDnsVpnService;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class FailureResultMapper implements Function1 {
    public final int kind;
    public final Throwable error;
    public final WhiteDnsVpnService service;

    public FailureResultMapper(Throwable error, WhiteDnsVpnService service, int kind) {
        this.kind = kind;
        this.error = error;
        this.service = service;
    }

    @Override
    public final Object invoke(Object input) {
        // Only kind 0 selects the delay-test branch; every other value falls to the speed-test
        // branch, and an input of the wrong type throws ClassCastException.
        switch (kind) {
            case 0:
                DelayTestResult delayTestResult = (DelayTestResult) input;
                Throwable th = error;
                WhiteDnsVpnService whiteDnsVpnService = service;
                String message = th.getMessage();
                // Besides the "failed" status and the message, the null, zero and false values and
                // the mask are passed to copyWith unchanged.
                return DelayTestResult.copyWith(
                        delayTestResult,
                        null,
                        null,
                        "failed",
                        0,
                        0,
                        0,
                        false,
                        (message == null || StringsKt.isBlank(message))
                                ? whiteDnsVpnService.getString(2131820764)
                                : message,
                        null,
                        2527);
            default:
                ConnectionSpeedTestSession speedTestResult = (ConnectionSpeedTestSession) input;
                Throwable th2 = error;
                WhiteDnsVpnService whiteDnsVpnService2 = service;
                String message2 = th2.getMessage();
                return ConnectionSpeedTestSession.withStatus(
                        speedTestResult,
                        "failed",
                        (message2 == null || StringsKt.isBlank(message2))
                                ? whiteDnsVpnService2.getString(2131820752)
                                : message2);
        }
    }
}
