/*
 * Checks a signature over data with a public key. It uses BaseParser when BaseParser knows a
 * digest for the packed key and algorithm and the key is RSA, and the JCA Signature class
 * otherwise.
 */
package com.jetbrains.crypto;

import com.jetbrains.security.crypto.vendor.lib.engine.params.RsaKeyParams;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;

/** Checks signatures made with the algorithm ("SHA256withRSA") and the key of a licence-key certificate. */
public class RsaSignatureVerifier extends com.jetbrains.x.x.xe {
    private final String algorithm;
    private final PublicKey publicKey;
    private final long key;

    public RsaSignatureVerifier(String algorithm, byte keyHigh, int keyMid, PublicKey publicKey, int keyLow) {
        this.algorithm = algorithm;
        this.publicKey = publicKey;
        // Packs the parts into one long: keyHigh in the top 8 bits, keyMid in bits 24 to 55, and
        // the low 24 bits of keyLow at the bottom. The shifts drop sign extension, so 1, 2, 3 give
        // 0x0100000002000003.
        this.key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
    }

    @Override
    public boolean verify(byte[] data, byte[] signature) throws GeneralSecurityException {
        HttpResult digest = BaseParser.lookup(key, algorithm);
        if (digest != null && publicKey instanceof RSAPublicKey) {
            RSAPublicKey rsaKey = (RSAPublicKey) publicKey;
            return BaseParser.verify(digest, new RsaKeyParams(false, rsaKey.getModulus(), rsaKey.getPublicExponent(), key),
                    key, data, signature);
        }
        Signature verifier = Signature.getInstance(algorithm);
        verifier.initVerify(publicKey);
        verifier.update(data);
        return verifier.verify(signature);
    }
}
