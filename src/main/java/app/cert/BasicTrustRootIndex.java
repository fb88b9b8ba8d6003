/*
 * Indexes trust-anchor certificates by subject name, so a certificate's trusted issuer can be
 * looked up by issuer name and then confirmed by signature. Roots sharing a subject are grouped
 * together in the order given, and equality and hash code follow this index.
 */
package app.cert;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class BasicTrustRootIndex implements TrustRootIndex {
    private final Map<X500Principal, Set<X509Certificate>> subjectIndex = new LinkedHashMap<>();

    public BasicTrustRootIndex(X509Certificate... trustRoots) {
        for (X509Certificate trustRoot : trustRoots) {
            X500Principal subject = trustRoot.getSubjectX500Principal();
            Set<X509Certificate> subjectCerts = subjectIndex.get(subject);
            if (subjectCerts == null) {
                // An insertion-ordered set, so lookups try roots in constructor order and a
                // repeated root is kept once.
                subjectCerts = new LinkedHashSet<>(1);
                this.subjectIndex.put(subject, subjectCerts);
            }
            subjectCerts.add(trustRoot);
        }
    }

    @Override
    public boolean equals(Object obj) {
        return (obj == this) || ((obj instanceof BasicTrustRootIndex) && ((BasicTrustRootIndex) obj).subjectIndex.equals(this.subjectIndex));
    }

    @Override
    public X509Certificate findByIssuerAndSignature(X509Certificate cert) {
        X500Principal issuer = cert.getIssuerX500Principal();
        Set<X509Certificate> subjectCerts = this.subjectIndex.get(issuer);
        if (subjectCerts == null) {
            return null;
        }
        // Several roots may share a subject name; the first whose public key verifies cert is
        // returned, and any exception just moves on to the next root.
        for (X509Certificate trustRoot : subjectCerts) {
            PublicKey publicKey = trustRoot.getPublicKey();
            try {
                cert.verify(publicKey);
                return trustRoot;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @Override
    public int hashCode() {
        return this.subjectIndex.hashCode();
    }
}
