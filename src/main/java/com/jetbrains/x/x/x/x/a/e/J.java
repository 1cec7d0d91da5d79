/*
 * Passes all four constructor arguments unchanged to RsaKeyParams and adds nothing else.
 */
package com.jetbrains.x.x.x.x.a.e;

import com.jetbrains.security.crypto.vendor.lib.engine.params.RsaKeyParams;
import java.math.BigInteger;

/** Obfuscated name of {@link RsaKeyParams}. */
public class J extends RsaKeyParams {
    public J(boolean privateKey, BigInteger modulus, BigInteger exponent, long key) {
        super(privateKey, modulus, exponent, key);
    }
}
