package p9;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import app.cert.BasicCertificateChainCleaner;
import app.cert.BasicTrustRootIndex;
import app.cert.CertificateChainCleaner;

/** The TLS platform the app runs on; the default one trusts the trust manager's accepted issuers. */
public class TlsPlatform {
    /**
     * One shared platform for the whole process.
     */
    private static final TlsPlatform PLATFORM = new TlsPlatform();

    public static TlsPlatform current() {
        return PLATFORM;
    }

    public CertificateChainCleaner createChainCleaner(X509TrustManager trustManager) {
        X509Certificate[] issuers = trustManager.getAcceptedIssuers();
        // The roots are the issuers the manager accepts at the moment this is called.
        return new BasicCertificateChainCleaner(new BasicTrustRootIndex(issuers));
    }
}
