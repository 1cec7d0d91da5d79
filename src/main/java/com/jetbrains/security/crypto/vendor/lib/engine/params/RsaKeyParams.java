/*
 * Holds the modulus and exponent of an RSA key; the privateKey flag and key given to the
 * constructor are not kept, so only the two numbers can be read back.
 */
package com.jetbrains.security.crypto.vendor.lib.engine.params;

import java.math.BigInteger;

/** The modulus and exponent of an RSA key. */
public class RsaKeyParams {
    private final BigInteger modulus;
    private final BigInteger exponent;

    public RsaKeyParams(boolean privateKey, BigInteger modulus, BigInteger exponent, long key) {
        this.modulus = modulus;
        this.exponent = exponent;
    }

    public BigInteger getModulus() {
        return modulus;
    }

    public BigInteger getExponent() {
        return exponent;
    }
}
