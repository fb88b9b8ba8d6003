package app.cert;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

import p9.TlsPlatform;

/**
 * Removes certificates that are not needed to verify a chain and orders the remaining ones from the
 * peer's certificate up to a trusted root.
 */
public abstract class CertificateChainCleaner {
    /**
     * The current TlsPlatform chooses the concrete cleaner for the given trust manager.
     */
    public static CertificateChainCleaner forTrustManager(X509TrustManager trustManager) {
        return TlsPlatform.current().createChainCleaner(trustManager);
    }

    /**
     * hostname is passed to every implementation. The basic cleaner does not use it.
     */
    public abstract List<Certificate> cleanChain(List<Certificate> chain, String hostname) throws SSLPeerUnverifiedException;
}
