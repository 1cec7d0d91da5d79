/*
 * Abstract check of a signature over data bytes, which RsaSignatureVerifier implements and
 * FloatingApi.verify calls.
 */
package com.jetbrains.x.x;

import java.security.GeneralSecurityException;

/** Obfuscated name of {@link com.jetbrains.crypto.RsaSignatureVerifier}. */
public abstract class xe {
    public abstract boolean verify(byte[] data, byte[] signature) throws GeneralSecurityException;
}
