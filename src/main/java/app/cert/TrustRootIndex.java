package app.cert;

import java.security.cert.X509Certificate;

/**
 * An index of trusted root certificates, searched by issuer and signature.
 */
public interface TrustRootIndex {
    /** The trusted certificate that issued and signed cert, or null. */
    X509Certificate findByIssuerAndSignature(X509Certificate cert);
}
