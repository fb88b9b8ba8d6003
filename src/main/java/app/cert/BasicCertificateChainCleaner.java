/*
 * Rebuilds a peer's certificate chain as an ordered path from its first certificate toward a trust
 * anchor. At each step the trust index is asked for a trusted issuer of the newest certificate.
 * Failing that, the remaining presented certificates are searched for one whose key verifies it.
 * The path succeeds at a self-signed trusted certificate, or when no further signer exists after a
 * trusted certificate was reached; otherwise SSLPeerUnverifiedException is thrown.
 */
package app.cert;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class BasicCertificateChainCleaner extends CertificateChainCleaner {
    private final TrustRootIndex trustAnchors;

    public BasicCertificateChainCleaner(TrustRootIndex trustAnchors) {
        this.trustAnchors = trustAnchors;
    }

    /**
     * Names are compared first, so verify runs only for a pair whose issuer and subject match; any
     * verification failure counts as not signed.
     */
    private boolean isSignedBy(X509Certificate from, X509Certificate to) {
        if (!from.getIssuerDN().equals(to.getSubjectDN())) {
            return false;
        }

        try {
            from.verify(to.getPublicKey());
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    @Override
    public List<Certificate> cleanChain(List<Certificate> chain, String hostname) throws SSLPeerUnverifiedException {
        // Works on a copy, so removing used signers leaves the caller's list unchanged; an empty
        // chain makes removeFirst throw NoSuchElementException.
        Deque<Certificate> queue = new ArrayDeque<>(chain);
        List<Certificate> result = new ArrayList<>();
        result.add(queue.removeFirst());
        boolean found = false;
        // At most nine extension steps; a path still open after them is rejected below.
        for (int i = 0; i < 9; ++i) {
            X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);
            X509Certificate trustedCert = this.trustAnchors.findByIssuerAndSignature(toVerify);
            if (trustedCert != null) {
                // The trusted cert is not appended again when the leaf itself is that trust
                // anchor.
                if (result.size() > 1 || !toVerify.equals(trustedCert)) {
                    result.add(trustedCert);
                }

                if (isSignedBy(trustedCert, trustedCert)) {
                    return result;
                }
                found = true;
            } else {
                Iterator iterator = queue.iterator();
                boolean signerFound = false;
                while (iterator.hasNext()) {
                    X509Certificate cert = (X509Certificate) iterator.next();
                    if (isSignedBy(toVerify, cert)) {
                        iterator.remove();
                        result.add(cert);
                        signerFound = true;
                        break;
                    }
                }
                if (!signerFound) {
                    // With no signer left, the path is accepted only if a trusted certificate was
                    // added on an earlier step.
                    if (!found) {
                        throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
                    }
                    return result;
                }
            }
        }
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        return (other instanceof BasicCertificateChainCleaner) && ((BasicCertificateChainCleaner) other).trustAnchors.equals(this.trustAnchors);
    }

    @Override
    public int hashCode() {
        return this.trustAnchors.hashCode();
    }
}
