/*
 * Checks CertificateValidator, which trusts root.pem and is given test.crl as its revocation list.
 * A leaf with its intermediate validates to a Holder of the leaf certificate for either value of
 * the last flag. A chain ending in another CA fails with WrappedException, and a revoked leaf
 * fails with RevokedCertificateException.
 */
package com.jetbrains.certificate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jetbrains.crypto.Holder;
import com.jetbrains.crypto.HttpResult;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Test data (src/test/resources/com/jetbrains/certificate) made once with openssl; see the README. */
class CertificateValidatorTest {
    /** The key that KeyParser and LicenseChecker pass to KeyFactory.build. */
    private static final long KEY = 0x2ddce5ef85d8L;

    /**
     * Built in a field initialiser, so a missing or unreadable resource fails while the test
     * instance is being created.
     */
    private final CertificateValidator validator =
            new CertificateValidator(new HttpResult<>(read("root.pem"), read("test.crl")));

    @Test
    void validatesAChainToTheGivenRoot() throws Exception {
        Object result = validator.validateCertificate(read("leaf.pem"), List.of(read("intermediate.pem")), KEY, false);
        X509Certificate leaf = (X509Certificate) ((Holder) result).getValue();
        assertEquals("O=Test,CN=Test leaf signer", leaf.getSubjectX500Principal().getName());
        // With the last argument true, the test checks only that the result is still a Holder.
        assertTrue(validator.validateCertificate(read("leaf.pem"), List.of(read("intermediate.pem")), KEY, true) instanceof Holder);
    }

    @Test
    void refusesAChainOfAnotherCa() {
        WrappedException e = assertThrows(WrappedException.class, () ->
                validator.validateCertificate(read("other-leaf.pem"), List.of(read("other-root.pem")), KEY, false));
        // Only the message prefix is fixed; the full message is shown if the check fails.
        assertTrue(e.getMessage().startsWith("Certificate used to sign the licence is not signed by a trusted root"), e.getMessage());
    }

    @Test
    void refusesARevokedCertificate() {
        assertThrows(RevokedCertificateException.class, () ->
                validator.validateCertificate(read("revoked.pem"), List.of(read("intermediate.pem")), KEY, false));
    }

    /**
     * Names are relative to this class's package. A missing resource gives a null stream and so a
     * NullPointerException on readAllBytes, while read errors become IllegalStateException.
     */
    static byte[] read(String name) {
        try (InputStream in = CertificateValidatorTest.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
