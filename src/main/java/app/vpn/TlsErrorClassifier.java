package app.vpn;

import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;

public abstract class TlsErrorClassifier {
    public static final List<String> trustedErrorTypes = TrustedErrorTypes.errorTypes;
    /** The addresses that the TLS integrity check fetches through the local proxy, in order. */
    public static final List<String> probeUrls = TrustedErrorTypes.urls;

    /**
     * The probe addresses for this run: the comma-separated "probe_urls" of white_dns_tls_integrity
     * when set, otherwise the built-in list.
     */
    public static List<String> probeUrls(android.content.Context context) {
        String stored = context.getSharedPreferences("white_dns_tls_integrity", 0).getString("probe_urls", null);
        if (stored == null || stored.trim().isEmpty()) {
            return probeUrls;
        }
        List<String> urls = new java.util.ArrayList<>();
        for (String part : stored.split(",")) {
            if (!part.trim().isEmpty()) {
                urls.add(part.trim());
            }
        }
        return urls;
    }

    // Walks the error and its chain of causes looking for a certificate failure.
    public static boolean isCertificateError(Throwable error) {
        Intrinsics.checkNotNullParameter(error, "error");
        Iterator it2 = SequencesKt.generateSequence(error, new CauseChainLambda(1)).iterator();
        while (it2.hasNext()) {
            Object element = it2.next();
            if (element instanceof CertificateException) {
                return true;
            }
            if (element instanceof CertPathValidatorException) {
                return true;
            }
            if (element instanceof SSLPeerUnverifiedException) {
                return true;
            }
        }
        return false;
    }
}
