package com.jetbrains.certificate;

/** A certificate of the chain is revoked by the CRL. */
public class RevokedCertificateException extends WrappedException {
    public RevokedCertificateException(CertificateValidator validator, String message) {
        super(validator, message);
    }
}
