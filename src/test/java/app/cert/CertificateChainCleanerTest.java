/*
 * Checks CertificateChainCleaner built from a trust manager whose single accepted issuer is the
 * test root. A shuffled chain must come back as leaf, intermediate, root with the unrelated cert
 * dropped, and a chain that no trusted cert signed must be refused.
 */
package app.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

public class CertificateChainCleanerTest {
    /** leaf, mid, root, other: leaf is signed by mid, mid by root; other is a lone self-signed cert. */
    private final List<Certificate> certs = load();

    private static List<Certificate> load() {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            // Certificates are read in file order from /certs/chain.pem on the test classpath, and
            // any failure becomes an AssertionError while the test object is built.
            return new ArrayList<>(factory.generateCertificates(CertificateChainCleanerTest.class.getResourceAsStream("/certs/chain.pem")));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Both check methods do nothing, and getAcceptedIssuers returns root alone.
     */
    private CertificateChainCleaner trusting(Certificate root) {
        return CertificateChainCleaner.forTrustManager(new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[]{(X509Certificate) root};
            }
        });
    }

    @Test
    public void aShuffledChainIsOrderedUpToTheTrustedRoot() throws Exception {
        Certificate leaf = certs.get(0), mid = certs.get(1), root = certs.get(2), other = certs.get(3);
        // The input leaves out root and slips other in the middle. The result drops other and ends
        // with root from the accepted issuers.
        List<Certificate> cleaned = trusting(root).cleanChain(Arrays.asList(leaf, other, mid), "example.test");
        assertEquals(Arrays.asList(leaf, mid, root), cleaned);
    }

    @Test
    public void aChainNobodyTrustedSignedIsRefused() {
        Certificate root = certs.get(2), other = certs.get(3);
        // other is self-signed and is not the accepted root, so cleanChain throws
        // SSLPeerUnverifiedException.
        assertThrows(SSLPeerUnverifiedException.class,
                () -> trusting(root).cleanChain(Arrays.asList(other), "example.test"));
    }
}
