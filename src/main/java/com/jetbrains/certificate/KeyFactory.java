package com.jetbrains.certificate;

import com.jetbrains.crypto.HttpResult;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

/** Validates licence-key certificates against a root certificate and CRL shipped with the code. */
public class KeyFactory {
    /** The built-in root: resources root.crt and root.crl beside this class (its private key is kept nowhere). */
    private static final String BUILT_IN_ROOT = "root";

    private final CertificateValidator validator;

    protected KeyFactory(HttpResult<byte[], byte[]> root) {
        this.validator = new CertificateValidator(root);
    }

    /** The factory for the root certificate and CRL shipped as resources name.crt and name.crl (null: the built-in root). */
    public static KeyFactory create(String name, long key) throws IOException {
        return new KeyFactory(root(name));
    }

    protected static HttpResult<byte[], byte[]> root(String name) throws IOException {
        String base = name != null ? name : BUILT_IN_ROOT;
        return new HttpResult<>(resource(base + ".crt"), resource(base + ".crl"));
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = KeyFactory.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new FileNotFoundException(name);
            }
            return in.readAllBytes();
        }
    }

    /** A Holder of the certificate when it chains to the root and nothing of the chain is revoked. */
    public Object build(byte[] certificate, Collection<byte[]> intermediates, long key, boolean useNow) throws Exception {
        return validator.validateCertificate(certificate, intermediates, key, useNow);
    }
}
