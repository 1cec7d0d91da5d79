package com.jetbrains.certificate;

import java.security.cert.CertificateException;

/** A certificate chain that does not validate; the message ends with the error code. */
public class WrappedException extends CertificateException {
    public WrappedException(CertificateValidator validator, String message) {
        super(message);
    }
}
