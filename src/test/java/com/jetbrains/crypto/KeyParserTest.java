/*
 * Tests licence key parsing and RSA signature checking. A key whose chain is the test leaf and
 * intermediate is refused because they do not lead to the built-in root. A key of two
 * dash-separated parts is refused with a fixed message. RsaSignatureVerifier accepts a fresh
 * SHA256withRSA signature only over the unchanged data with unchanged signature bytes.
 */
package com.jetbrains.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import java.security.cert.CertificateFactory;
import org.junit.jupiter.api.Test;

class KeyParserTest {
    /** The key that LicenseKeyChecker passes to parse. */
    private static final long KEY = 47109903320752L ^ 0x298c7e21705eL;

    @Test
    void refusesAKeyWhoseCertificateIsNotFromTheBuiltInRoot() throws Exception {
        // Layout: algorithm name, then the Base64 signature, leaf and intermediate certificates,
        // joined by dashes. The signature is plain text here, and the expected message concerns
        // the certificate.
        String key = "SHA256withRSA-" + base64("signature".getBytes(StandardCharsets.UTF_8))
                + "-" + base64(der("leaf.pem")) + "-" + base64(der("intermediate.pem"));
        ParseException e = assertThrows(ParseException.class, () -> com.jetbrains.x.x.d.z.parse(key, KEY, "data"));
        assertTrue(e.getMessage().startsWith("Certificate used to sign the licence"), e.getMessage());
    }

    @Test
    void refusesAKeyOfFewerThanThreeParts() {
        // Only the algorithm and signature are given, one part short of three.
        ParseException e = assertThrows(ParseException.class, () -> new KeyParser().parse("SHA256withRSA-c2lnbmF0dXJl", KEY, "data"));
        assertEquals("Invalid licence key", e.getMessage());
    }

    @Test
    void rsaCheckAcceptsOnlyTheSignatureOfTheData() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A fresh 2048-bit key pair on each run keeps the test free of stored keys.
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(pair.getPrivate());
        byte[] data = "licence data".getBytes(StandardCharsets.UTF_8);
        signer.update(data);
        byte[] signature = signer.sign();
        RsaSignatureVerifier verifier = new RsaSignatureVerifier("SHA256withRSA", (byte) 0, 0, pair.getPublic(), 0);
        assertTrue(verifier.verify(data, signature));
        // One changed character of the data, and below one flipped bit of the signature, must each
        // make verification fail.
        assertFalse(verifier.verify("licence datA".getBytes(StandardCharsets.UTF_8), signature));
        signature[10] ^= 1;
        assertFalse(verifier.verify(data, signature));
    }

    private static byte[] der(String name) throws Exception {
        // Reads a PEM from the certificate tests' resources and re-encodes it as DER, the form
        // that the key's Base64 parts carry.
        try (InputStream in = KeyParserTest.class.getResourceAsStream("/com/jetbrains/certificate/" + name)) {
            return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(in.readAllBytes())).getEncoded();
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
